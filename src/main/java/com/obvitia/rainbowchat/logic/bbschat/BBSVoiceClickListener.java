/*
 * Opens the voice recording dialog for the world channel, creating it on the first tap and reusing
 * it afterwards; the activity hides it on pause and dismisses it on destroy.
 */
package com.obvitia.rainbowchat.logic.bbschat;

import android.view.View;

import com.obvitia.rainbowchat.logic.chat.voice.VoiceRecordingDialog;

/** 打开语音留言对话框（聊天类型"2"：世界频道）. */
class BBSVoiceClickListener implements View.OnClickListener
{
	final BBSChatActivity activity;

	BBSVoiceClickListener(BBSChatActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		if(activity.voiceDialog == null)
			activity.voiceDialog = new VoiceRecordingDialog(activity, BBSMessageSender.CHANNEL_ID, "2");
		activity.voiceDialog.show();
	}
}
