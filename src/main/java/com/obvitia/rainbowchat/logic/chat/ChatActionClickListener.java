package com.obvitia.rainbowchat.logic.chat;

import android.view.View;

/**
 * Any click opens the image-sending helper's take-or-pick menu.
 */
class ChatActionClickListener implements View.OnClickListener
{
	final ChatActivity activity;

	ChatActionClickListener(ChatActivity activity)
	{
		this.activity = activity;
	}
	
	public void onClick(View v)
	{
		activity.sendImgHelper.showSendImageMenu();
	}
}
