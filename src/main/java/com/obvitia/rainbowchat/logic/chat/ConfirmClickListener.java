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
		// "Yes, end chatting": the running call is ended (the peer is told), then the screen closes
		// without asking again.
		activity.vvHandler.endCall(true);
		activity.finishWithoutConfirm();
	}
}
