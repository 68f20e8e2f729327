/*
 * Releases the stored player when playback completes, freeing its resources; that player cannot be
 * used again afterwards.
 */
package com.selsatec.android;

import android.media.MediaPlayer;

class ReleasePlayerListener implements MediaPlayer.OnCompletionListener{
	private final MediaPlayer player; // 使用MediaPlayer需要进行资源的释放

	ReleasePlayerListener(MediaPlayer mp) {
		player = mp;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		player.release();
	}

}
