/*
 * Operations a video call screen exposes: showing hints after a delay, giving out its video
 * container, reporting whether the call is active, and ending the call.
 */
package com.obvitia.rainbowchat.logic.chat.video;

import android.view.ViewGroup;

public interface VideoPanel {

	public void showHint(final boolean androidStyle, final String msg, final int delayMillis);

	public ViewGroup getVideoContainer();

	public boolean isCallActive();

	public void endCall(boolean waitRemoteHangup);
}
