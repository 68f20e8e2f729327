/*
 * Handles taps in the verification reminder list by storing the tapped position as the adapter's
 * selection and reading the item back through it. A type-1 item opens the friend invite screen for
 * its roster entry with request code 1; the activity's onActivityResult handles that code by
 * removing the processed reminder. Taps on any other type do nothing.
 */
package com.obvitia.rainbowchat.logic.launch;

import android.view.View;
import android.widget.AdapterView;

import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;
import com.obvitia.rainbowchat.locale.IntentFactory;

class VerificationReminderItemClickListener implements AdapterView.OnItemClickListener
{
    final VerificationRemindersActivity verificationActivity;
    VerificationReminderItemClickListener(VerificationRemindersActivity verificationActivity) {
        this.verificationActivity = verificationActivity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent,View view,int position,long id)
    {
        AlarmsActivity.AlarmItem alarmItem;
        verificationActivity.adapter.setSelectedPosition(position);
        alarmItem=verificationActivity.adapter.getItem(verificationActivity.adapter.getSelectedPosition());
        if(alarmItem.getType() == 1)
        {
            verificationActivity.startActivityForResult(IntentFactory.createFriendInviteIntent(verificationActivity, (RosterElementEntity)alarmItem.getExtra()), 1);
        }
    }
}
