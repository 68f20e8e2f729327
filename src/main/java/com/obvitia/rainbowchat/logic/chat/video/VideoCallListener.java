/*
 * Callbacks the application uses to drive the active call screen: switching between video and
 * voice layouts, showing hint messages, and closing the screen.
 */
package com.obvitia.rainbowchat.logic.chat.video;

public interface VideoCallListener {
	public void showVideoLayout(boolean playSound);

	public void showVoiceOnlyLayout(boolean playSound);

	public void showMessage(String msg, boolean playSound);

	public void finish();
}
