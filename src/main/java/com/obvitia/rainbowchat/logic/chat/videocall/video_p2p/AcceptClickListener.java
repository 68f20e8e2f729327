/*
 * Handles the accept button of the incoming request dialog. It shows a long warning toast, has the
 * dialog respond with acceptance, then runs the onAccepted hook.
 */
package com.obvitia.rainbowchat.logic.chat.videocall.video_p2p;

import android.view.View;

import com.selsatec.android.widget.util.WidgetUtils;

class AcceptClickListener implements View.OnClickListener {
	
	final RealTimeVoiceRequestDialog dialog;
	
	AcceptClickListener(RealTimeVoiceRequestDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		
		WidgetUtils.showToastLong(this.dialog.activity, 
				"因测试条件有限，目前实时音视频服务尚未部署，与此相关的功能可能无法正确响应，请原谅！", 
				WidgetUtils.ToastType.WARN);
		
		this.dialog.respond(true);
		this.dialog.onAccepted();
	}
}
