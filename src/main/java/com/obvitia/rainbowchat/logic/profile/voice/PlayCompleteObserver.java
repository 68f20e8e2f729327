/*
 * When the player reports completion, clears the adapter's playing item and redraws, so the cell's
 * animation returns to the static icon; the notification's arguments are ignored.
 */
package com.obvitia.rainbowchat.logic.profile.voice;

import java.util.Observable;
import java.util.Observer;

/**
 * 语音播放完成后的事件处理观察者.
 * 
 * @see PVoiceViewActivity.VoiceGridAdapter.VoicePlayer
 */
class PlayCompleteObserver implements Observer
{
	final PVoiceViewActivity.VoiceGridAdapter.VoicePlayer playerHolder;

	PlayCompleteObserver(PVoiceViewActivity.VoiceGridAdapter.VoicePlayer playerHolder) {
		this.playerHolder = playerHolder;
	}

	@Override
	public void update(Observable observable, Object data)
	{
		playerHolder.refreshAdapter(true);
	}
}
