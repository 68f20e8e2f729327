/*
 * Plays one audio file at a time through a MediaPlayer: play stops any current playback,
 * optionally switches to the speakerphone, then prepares and starts the new file; stop releases
 * the player and switches the speakerphone back.
 */
package com.selsatec.android;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.util.Observer;

/**
 * 语音文件播放器：一次播放一个文件，可选用扬声器外放，播放完成时通知完成观察者.
 */
public class PlayerConfig {
	private final Context context;
	private MediaPlayer mediaPlayer = null;
	/** 播放完成时通知的观察者 */
	Observer completionObserver = null;
	/** 播放时是否打开扬声器 */
	boolean speakerphoneEnabled;
	/** 打开扬声器前的音量（仅用于日志） */
	int currVolume = -1;

	public PlayerConfig(Context context, boolean speakerphoneEnabled) {
		this.context = context;
		this.speakerphoneEnabled = speakerphoneEnabled;
	}

	public void setCompletionObserver(Observer observer) {
		this.completionObserver = observer;
	}

	/** 停止正在播放的文件并播放path */
	public void play(String path) throws Exception {
		stop();
		if (speakerphoneEnabled)
			currVolume = SpeakerphoneHelper.enableSpeakerphone(context);
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(speakerphoneEnabled ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC);
		mediaPlayer.setDataSource(path);
		mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this, context, null));
		// prepare blocks until the file is ready; its failures, like those of setDataSource, reach
		// the caller, and the player already assigned is released by the next stop.
		mediaPlayer.prepare();
		mediaPlayer.start();
	}

	/** 停止播放并释放当前的MediaPlayer，不通知完成观察者 */
	public void stop() {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying())
				mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			if (speakerphoneEnabled)
				SpeakerphoneHelper.disableSpeakerphone(context, currVolume);
		}
	}

	public void release() {
		stop();
		// Unlike stop, this also drops the completion observer.
		completionObserver = null;
	}
}
