/*
 * Completion observer attached to the voice player. When playback ends, it clears the adapter's
 * playing item and redraws, which returns the row to its idle icon.
 */
package com.obvitia.rainbowchat.logic.chat;

import java.util.Observable;
import java.util.Observer;

/**
 * Playback stop observer.
 */
class VoiceStopObserver implements Observer
{
	final ChatMessageAdapter.VoicePlayerController controller;

	VoiceStopObserver(ChatMessageAdapter.VoicePlayerController controller)
	{
		this.controller = controller;
	}

	@Override
	public void update(Observable o, Object arg)
	{
		controller.resetPlaying(true);
	}
}
