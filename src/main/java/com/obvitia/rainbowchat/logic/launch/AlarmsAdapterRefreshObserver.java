/*
 * Observer that redraws the alarms list: every notification, whatever its data, calls
 * notifyDataSetChanged on the owning activity's adapter.
 */
package com.obvitia.rainbowchat.logic.launch;

import java.util.Observable;
import java.util.Observer;

class AlarmsAdapterRefreshObserver implements Observer
{
    final AlarmsActivity activity;

    AlarmsAdapterRefreshObserver(AlarmsActivity alarmsActivity)
    {
        activity = alarmsActivity;
    }

    @Override
    public void update(Observable observable, Object data)
    {
        activity.adapter.notifyDataSetChanged();

    }
}
