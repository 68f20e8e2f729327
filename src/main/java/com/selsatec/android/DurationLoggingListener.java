/*
 * On playback completion, prints the milliseconds elapsed since the given start time alongside the
 * player's reported duration, then releases the player.
 */
package com.selsatec.android;

import android.media.MediaPlayer;

class DurationLoggingListener implements MediaPlayer.OnCompletionListener{
	private final long startTime;
	private final MediaPlayer player;
	DurationLoggingListener(long startTime,MediaPlayer mp){
		this.startTime = startTime;
		this.player = mp;
	}
	@Override
	public void onCompletion(MediaPlayer mp) {
		System.out.println("!!OOOOOOOOOOOOOOOOOOOOOO?" + (System.currentTimeMillis() - startTime)+"，音频："+player.getDuration());
		player.release();
	}
};
