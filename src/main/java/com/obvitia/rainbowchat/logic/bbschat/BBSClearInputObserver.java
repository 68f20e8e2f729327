/*
 * Passed to BBSMessageSender.sendMessage; BBSSendTask calls update only when the send returns 0,
 * so the input is cleared only after a successful send.
 */
package com.obvitia.rainbowchat.logic.bbschat;

import java.util.Observable;
import java.util.Observer;

/** 消息发出后清空输入框. */
class BBSClearInputObserver implements Observer
{
	final BBSChatActivity activity;

	BBSClearInputObserver(BBSChatActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void update(Observable observable, Object data)
	{
		activity.msgEditText.setText("");
	}
}
