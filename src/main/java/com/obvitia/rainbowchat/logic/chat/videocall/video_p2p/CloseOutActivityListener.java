/*
 * Click listener that finishes the outgoing video call activity it holds and does nothing else.
 */
package com.obvitia.rainbowchat.logic.chat.videocall.video_p2p;

import android.view.View;

class CloseOutActivityListener implements View.OnClickListener {
		
	final VideoCallOutActivity activity;
	
	CloseOutActivityListener(VideoCallOutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}
}
