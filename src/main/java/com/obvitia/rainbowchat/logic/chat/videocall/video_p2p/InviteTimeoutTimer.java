/*
 * Countdown for an unanswered outgoing invitation. When the duration given at construction runs
 * out, it shows a long warning toast and closes the outgoing call screen through closeCall.
 */
package com.obvitia.rainbowchat.logic.chat.videocall.video_p2p;

import com.obvitia.rainbowchat.R;
import com.selsatec.android.CountdownTimer;
import com.selsatec.android.widget.util.WidgetUtils;

class InviteTimeoutTimer extends CountdownTimer {
	
	final VideoCallOutActivity activity;
	
	InviteTimeoutTimer(VideoCallOutActivity activity, int duration) {
		super(duration);
		this.activity = activity;
	}

	@Override
	protected void onTimeout() {
		WidgetUtils.showToastLong(this.activity, this.activity.getResourceString(R.string.video_call_out_invite_time_out), WidgetUtils.ToastType.WARN);
		
		//关闭界面
		this.activity.closeCall();
	}
}
