/*
 * Click listener that finishes the register activity without setting a result, so a caller waiting
 * for one receives RESULT_CANCELED.
 */
package com.obvitia.rainbowchat.logic.launch;

import android.view.View;

class RegisterCancelClickListener implements android.view.View.OnClickListener
{
    final  RegisterActivity activity;

    RegisterCancelClickListener(RegisterActivity registerActivity)
    {
        activity=registerActivity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}
