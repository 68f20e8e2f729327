/*
 * Click listener that finishes the incoming video call activity it was given and does no other
 * cleanup.
 */
package com.obvitia.rainbowchat.logic.chat.videocall.video_p2p;

import android.view.View;

class CloseComeActivityListener implements View.OnClickListener {
	
	final VideoCallComeActivity activity;
	
	CloseComeActivityListener(VideoCallComeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}
}
