/*
 * Observer that TempChatActivity.refreshMessages registers on the peer's message list, so each
 * change to that list makes the list adapter redraw.
 */
package com.obvitia.rainbowchat.logic.tchat;

import java.util.Observable;
import java.util.Observer;

class RefreshAdapterObserver implements Observer
{
	final TempChatActivity activity;
	
	RefreshAdapterObserver(TempChatActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void update(Observable observable, Object data)
	{
		activity.adapter.notifyDataSetChanged();
	}
 }
