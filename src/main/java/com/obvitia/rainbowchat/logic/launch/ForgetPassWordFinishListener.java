/*
 * Dialog button listener that closes the forgot-password activity, reached through the
 * reset-request task, whichever button index it receives.
 */
package com.obvitia.rainbowchat.logic.launch;

import android.content.DialogInterface;

class ForgetPassWordFinishListener implements DialogInterface.OnClickListener
{
    final ForgetPassWordActivity.SendResetRequestTask task;

    ForgetPassWordFinishListener(ForgetPassWordActivity.SendResetRequestTask task)
    {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog,int which)
    {
        task.activity.finish();
    }
}
