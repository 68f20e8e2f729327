/*
 * Ends an unanswered incoming request. When the countdown given at construction expires, it shows
 * a long warning toast and dismisses the dialog, and that dismissal sends the abort to the caller.
 */
package com.obvitia.rainbowchat.logic.chat.videocall.video_p2p;

import com.obvitia.rainbowchat.R;
import com.selsatec.android.CountdownTimer;
import com.selsatec.android.widget.util.WidgetUtils;

class RequestTimeoutTimer extends CountdownTimer {
	
	final RealTimeVoiceRequestDialog dialog;
	
	RequestTimeoutTimer(RealTimeVoiceRequestDialog dialog, int duration) {
		super(duration);
		this.dialog = dialog;
	}

	@Override
	protected void onTimeout() {
		WidgetUtils.showToastLong(this.dialog.activity, this.dialog.activity.getString(R.string.real_time_chat_be_request_timeout), WidgetUtils.ToastType.WARN);
		
		//关闭界面
		this.dialog.dismiss();
	}
}
