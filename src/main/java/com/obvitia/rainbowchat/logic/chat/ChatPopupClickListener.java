/*
 * Click handler that opens the chat activity's gift panel, whatever view was clicked.
 */
package com.obvitia.rainbowchat.logic.chat;

import android.view.View;

class ChatPopupClickListener implements View.OnClickListener
{
	final ChatActivity activity;

	ChatPopupClickListener(ChatActivity activity)
	{
		this.activity = activity;
	}
	
	public void onClick(View v)
	{
		activity.showGiftPanel();
	}
}
