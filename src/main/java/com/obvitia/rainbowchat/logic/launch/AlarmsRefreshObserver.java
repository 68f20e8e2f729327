/*
 * Observer that, on any notification, asks the activity's network-failure holder to update its
 * visibility, and does nothing while that holder is still null.
 */
package com.obvitia.rainbowchat.logic.launch;

import java.util.Observable;
import java.util.Observer;

class AlarmsRefreshObserver implements Observer
{
	final AlarmsActivity activity;

	AlarmsRefreshObserver(AlarmsActivity alarmsActivity)
	{
		activity = alarmsActivity;
	}

	@Override
	public void update(Observable observable, Object obj)
	{
		if(activity.netFailHolder != null)
		{
			activity.netFailHolder.updateVisibility();
		}
	}
}
