/*
 * Reject button handler. respond(false) dismisses the dialog when the friend is online or unknown,
 * then the onRejected hook runs.
 */
package com.obvitia.rainbowchat.logic.chat.videocall.video_p2p;

import android.view.View;

class RejectClickListener implements View.OnClickListener {
	
	final RealTimeVoiceRequestDialog dialog;
	
	RejectClickListener(RealTimeVoiceRequestDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.respond(false);
		this.dialog.onRejected();
	}
}
