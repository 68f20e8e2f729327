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
		// Ends the running call (the peer is told to hang up), then closes the chat without asking again.
		activity.vvHandler.setVideoVisible(true);
		activity.finishWithoutConfirm();
	}
}
