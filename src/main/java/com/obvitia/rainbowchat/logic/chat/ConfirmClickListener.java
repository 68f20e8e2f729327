package com.obvitia.rainbowchat.logic.chat;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener
{
	final ChatActivity activity;

	ConfirmClickListener(ChatActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// The handler is set active before the real-time chat request is sent.
		activity.vvHandler.setActive(true);
		activity.requestForBeginRealTimeChat();
	}
}
