/*
 * Opens the screen built by IntentFactory.createAlarmsActionIntent whenever the bound view is
 * clicked, using the owning alarms activity as both the context and the starter.
 */
package com.obvitia.rainbowchat.logic.launch;

import android.view.View;

import com.obvitia.rainbowchat.locale.IntentFactory;

class AlarmsActionClickListener implements View.OnClickListener
{
    final AlarmsActivity activity;

    AlarmsActionClickListener(AlarmsActivity alarmsActivity)
    {
        activity = alarmsActivity;
    }

    @Override
    public void onClick(View v)
    {
        activity.startActivity(IntentFactory.createAlarmsActionIntent(activity));
    }
}
