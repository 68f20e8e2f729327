/*
 * Sound alerts. Short tones go through SoundPlayer only while the message-tone preference is on.
 * The call ringtone uses one static MediaPlayer that startRingtone creates and stopRingtone stops.
 */
package com.obvitia.rainbowchat.logic.chat.render;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import com.obvitia.rainbowchat.Prefs;
import com.obvitia.rainbowchat.R;
import com.selsatec.android.SoundPlayer;

/**
 * 声音提醒：新消息和消息发送失败的提示音，仅在用户开启消息提示音（{@link Prefs#isMessageTone}）时播放；
 * 音视频通话请求的来电/去电铃声（循环播放，直到stopRingtone）。
 */
public class AlertHelper
{
	/**
	 * 播放新消息提示音。
	 */
	public static void playAlert(Context context)
	{
		play(context, R.raw.audio_msg);
	}

	/**
	 * 播放消息未送达（丢包）提示音。
	 */
	public static void alertPacketLost(Context context)
	{
		play(context, R.raw.audio_prompt);
	}

	/**
	 * 播放开始录音的提示音。
	 */
	public static void alertRecordStart(Context context)
	{
		play(context, R.raw.audio_voice_recording);
	}

	/**
	 * 播放礼物兑换成积分的提示音。
	 */
	public static void alertScoreExchange(Context context)
	{
		play(context, R.raw.audio_tojifen);
	}

	private static void play(Context context, int rawId)
	{
		// The application context is passed so that the shared player holds no activity.
		if(Prefs.isMessageTone(context))
			SoundPlayer.getInstance(context.getApplicationContext()).playResource(rawId);
	}

	/**
	 * Shared by all callers; each startRingtone call stops the current player and then replaces
	 * it.
	 */
	private static MediaPlayer ringtone = null;

	/**
	 * 开始循环播放通话铃声（替换正在响的铃声），返回播放它的MediaPlayer。
	 */
	public static MediaPlayer startRingtone(Context context)
	{
		// 调用者可能还持有上一个播放器并对它调用stop()，所以只停止、不释放它
		stopRingtone(context);
		ringtone = new MediaPlayer();
		try
		{
			AssetFileDescriptor afd = context.getResources().openRawResourceFd(R.raw.audio_calling);
			ringtone.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			// The player no longer needs the descriptor once setDataSource returns, so it is
			// closed right away.
			afd.close();
			ringtone.setLooping(true);
			ringtone.prepare();
			ringtone.start();
		}
		catch (Exception e)
		{
			// On any failure the error is only logged, and the player is still returned unstarted,
			// so callers get a non-null player either way.
			Log.w(AlertHelper.class.getSimpleName(), "铃声播放失败：" + e.getMessage());
		}
		return ringtone;
	}

	/**
	 * 停止通话铃声。
	 */
	public static void stopRingtone(Context context)
	{
		// Only a player that is playing is stopped; the player itself stays in the field.
		if(ringtone != null && ringtone.isPlaying())
			ringtone.stop();
	}
}
