/*
 * Reacts to the friend's answer to an outgoing video call invitation. The observed data is read as
 * an Integer code. 0 shows the refusal on screen and as a toast, 1 opens the call through
 * P2PManager, and any other code shows a toast with the code filled into the unknown-response
 * text. Every branch then closes the outgoing screen.
 */
package com.obvitia.rainbowchat.logic.chat.videocall.video_p2p;

import android.util.Log;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.R;
import com.selsatec.android.widget.util.WidgetUtils;

import java.text.MessageFormat;
import java.util.Observable;
import java.util.Observer;

class InviteResponseObserver implements Observer {
		
	final VideoCallOutActivity activity;
	
	InviteResponseObserver(VideoCallOutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void update(Observable observable, Object data) {
		int messageType = ((Integer) data).intValue();
		
		if (messageType == 0)
		{
			this.activity.showMessage(this.activity.getResourceString(R.string.video_call_out_invite_refused), true);
			WidgetUtils.showToast(this.activity, this.activity.getResourceString(R.string.video_call_out_invite_refused), WidgetUtils.ToastType.INFO);
		}
		else if (messageType == 1)
		{
			Log.d("BBBBBBBB", "\u597d\u53cb\u540c\u610f\u4e86\u4f60\u7684\u89c6\u9891\u8bf7\u6c42\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");
			
			P2PManager.openIncomingCall(this.activity, 2, Long.parseLong(this.activity.friendId), MyApplication.getInstance(this.activity).getChatService().findByUid(this.activity.friendId).getNickname());
		}
		else
		{
			// MessageFormat inserts the number with locale grouping, so in an English locale a
			// code of 1234 appears as 1,234.
			WidgetUtils.showToast(this.activity, MessageFormat.format(this.activity.getResourceString(R.string.video_call_out_respone_unkown), messageType));
		}
		
		//关闭界面
		this.activity.closeCall();
	}
}
