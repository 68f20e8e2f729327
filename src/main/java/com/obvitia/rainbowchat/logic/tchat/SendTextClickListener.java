/*
 * Click handler for the send button that sends the current input text with a new
 * ClearInputObserver, so the box is emptied only after a successful send.
 */
package com.obvitia.rainbowchat.logic.tchat;

import android.view.View;

class SendTextClickListener implements View.OnClickListener
{
	final TempChatActivity activity;

	SendTextClickListener(TempChatActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		this.activity.sendInputText(new ClearInputObserver(this));
	}
}
