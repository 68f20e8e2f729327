/*
 * Dialog button handler that only calls finish() on the chat activity, ending no call first.
 */
package com.obvitia.rainbowchat.logic.chat;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener
{
	final ChatActivity activity;

	ExitClickListener(ChatActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.finish();
	}
}
