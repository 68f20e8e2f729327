/*
 * Click listener that passes each tap to RegisterActivity.validateAndSubmit, ignoring the clicked
 * view.
 */
package com.obvitia.rainbowchat.logic.launch;

import android.view.View;

class RegisterSubmitClickListener implements android.view.View.OnClickListener
{
    final RegisterActivity activity;
    RegisterSubmitClickListener(RegisterActivity registerActivity)
    {
        activity = registerActivity;
    }
    @Override
    public void onClick(View v)
    {
        activity.validateAndSubmit();
    }
}
