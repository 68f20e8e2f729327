/*
 * Redraws the chat activity's message list whenever the observed model reports a change.
 */
package com.obvitia.rainbowchat.logic.chat;

import java.util.Observable;
import java.util.Observer;

class ChatObserver implements Observer
{
	final ChatActivity activity;

	ChatObserver(ChatActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void update(Observable observable, Object data)
	{
		// The data argument is ignored; every notification redraws the whole list.
		activity.adapter.notifyDataSetChanged();
	}
}
