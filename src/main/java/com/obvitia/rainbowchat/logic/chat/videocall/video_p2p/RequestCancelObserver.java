/*
 * Runs when the caller cancels the pending request. It shows the cancel message, which also stops
 * the ringtone, then dismisses the dialog.
 */
package com.obvitia.rainbowchat.logic.chat.videocall.video_p2p;

import com.obvitia.rainbowchat.R;

import java.util.Observable;
import java.util.Observer;

class RequestCancelObserver implements Observer {
	
	final RealTimeVoiceRequestDialog dialog;
	
	RequestCancelObserver(RealTimeVoiceRequestDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void update(Observable observable, Object data) {
		this.dialog.showMessage(this.dialog.activity.getString(R.string.real_time_chat_be_request_cancel));
		
		//关闭界面
		this.dialog.dismiss();
	}
}
