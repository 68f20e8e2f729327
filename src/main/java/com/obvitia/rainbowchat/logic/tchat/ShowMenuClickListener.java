/*
 * Click handler for the voice button that creates the voice recording dialog for the current peer
 * on the first tap, stores it on the activity and shows it.
 */
package com.obvitia.rainbowchat.logic.tchat;

import android.view.View;

import com.obvitia.rainbowchat.logic.chat.voice.VoiceRecordingDialog;

class ShowMenuClickListener implements View.OnClickListener
{
	final TempChatActivity activity;

	ShowMenuClickListener(TempChatActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		// Later taps reuse the stored dialog; the activity hides it in onPause and dismisses it in
		// onDestroy.
		if (activity.moreMenu == null)
		{
			activity.moreMenu = new VoiceRecordingDialog(activity, activity.friendUid
					, "1");
		}
			
		activity.moreMenu.show();
	}
}
