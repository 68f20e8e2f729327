/*
 * Observer that rebinds the activity's BBS row holder to the AlarmItem carried as notification
 * data; data of any other type makes the cast throw ClassCastException.
 */
package com.obvitia.rainbowchat.logic.launch;

import java.util.Observable;
import java.util.Observer;

class AlarmsItemObserver implements Observer
{
    final AlarmsActivity activity;

    AlarmsItemObserver(AlarmsActivity alarmsActivity)
    {
        activity = alarmsActivity;
    }

    @Override
    public void update(Observable observable, Object data)
    {
        activity.bbsHolder.bind((com.obvitia.rainbowchat.logic.launch.AlarmsActivity.AlarmItem)data);
    }
}
