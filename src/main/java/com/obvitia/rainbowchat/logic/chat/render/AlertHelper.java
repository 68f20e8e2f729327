package com.obvitia.rainbowchat.logic.chat.render;

import android.content.Context;

import com.obvitia.rainbowchat.Prefs;
import com.obvitia.rainbowchat.R;
import com.selsatec.android.SoundPlayer;

/**
 * 声音提醒：新消息和消息发送失败的提示音，仅在用户开启消息提示音（{@link Prefs#isMessageTone}）时播放。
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
	public static void refresh(Context context)
	{
		play(context, R.raw.audio_tojifen);
	}

	private static void play(Context context, int rawId)
	{
		if(Prefs.isMessageTone(context))
			SoundPlayer.getInstance(context.getApplicationContext()).playResource(rawId);
	}
}
