/*
 * Click listener that opens the system settings screen through the android.settings.SETTINGS
 * action, started from the activity reached through the held NetFailHolder.
 */
package com.obvitia.rainbowchat.logic.launch;

import android.content.Intent;
import android.view.View;

class AlarmsSettingsClickListener implements View.OnClickListener
{
    final AlarmsActivity.NetFailHolder settingsHolder;
    AlarmsSettingsClickListener(AlarmsActivity.NetFailHolder af)
    {
        settingsHolder = af;
    }
    @Override
    public void onClick(View v)
    {
        settingsHolder.activity.startActivity(new Intent("android.settings.SETTINGS"));
    }
}
