/*
 * Click listener that opens BBSChatActivity, starting it from the activity held by the BBS holder
 * it was built with; the clicked view itself is not read.
 */
package com.obvitia.rainbowchat.logic.launch;

import android.content.Intent;
import android.view.View;

import com.obvitia.rainbowchat.logic.bbschat.BBSChatActivity;

class AlarmsBbsChatClickListener implements View.OnClickListener
{
    final AlarmsActivity.BbsAlarmHolder bbsHolder;

    AlarmsBbsChatClickListener(AlarmsActivity.BbsAlarmHolder bae)
    {
        bbsHolder = bae;
    }

    @Override
    public void onClick(View view)
    {
        bbsHolder.activity.startActivity(new Intent(bbsHolder.activity, BBSChatActivity.class));
    }
}
