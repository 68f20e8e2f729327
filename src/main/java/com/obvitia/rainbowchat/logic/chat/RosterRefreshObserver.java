/*
 * Observer that redraws the roster activity's list whenever it is notified; the source and
 * argument are not used.
 */
package com.obvitia.rainbowchat.logic.chat;

import java.util.Observable;
import java.util.Observer;

class RosterRefreshObserver implements Observer
{
	final RosterActivity_2_5 activity;

	RosterRefreshObserver(RosterActivity_2_5 activity)
	{
		this.activity = activity;
	}

	@Override
	public void update(Observable o, Object arg)
	{
		activity.adapter.notifyDataSetChanged();
	}
}
