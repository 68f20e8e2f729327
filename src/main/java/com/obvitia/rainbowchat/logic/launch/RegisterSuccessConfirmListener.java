/*
 * Confirm handler for the registration success screen. Without a registration DTO it just closes.
 * Otherwise it returns RESULT_OK with a login result intent built from the DTO's uid and password,
 * then finishes.
 */
package com.obvitia.rainbowchat.logic.launch;

import android.app.Activity;
import android.view.View;

import com.obvitia.rainbowchat.locale.IntentFactory;

class RegisterSuccessConfirmListener implements android.view.View.OnClickListener
{
    final RegisterSuccessActivity activity;

    RegisterSuccessConfirmListener(RegisterSuccessActivity registerSuccessActivity)
    {
        activity = registerSuccessActivity;
    }

    @Override
    public void onClick(View v)
    {
        // A null DTO closes the screen with no result set, so the caller receives RESULT_CANCELED
        // instead of login data.
        if (activity.registerDto == null)
        {
            activity.finish();
            return;
        }
        String uid = activity.registerDto.getUser_uid();
        String password = activity.registerDto.getUser_psw();
        // The new uid and password go back so the caller can log in with them.
        activity.setResult(Activity.RESULT_OK, IntentFactory.createLoginResultIntent(activity, uid, password));
        activity.finish();
    }
}
