/*
 * Click handler that shows the voice-recording dialog for the current friend.
 */
package com.obvitia.rainbowchat.logic.chat;

import android.view.View;

import com.obvitia.rainbowchat.logic.chat.voice.VoiceRecordingDialog;

class ShowDialogClickListener implements View.OnClickListener
{
	final ChatActivity activity;

	ShowDialogClickListener(ChatActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		// The dialog is built on the first click and stored on the activity, so later clicks reuse
		// it.
		if(activity.popup == null)
			activity.popup = new VoiceRecordingDialog(activity, activity.friendUid, "0");
		activity.popup.show();
	}
}
