/*
 * Dialog listener for the retry button of the login timeout dialog: it goes from the observer to
 * its task and calls the login activity's doLogin again, ignoring the button index.
 */
package com.obvitia.rainbowchat.logic.launch;

import android.content.DialogInterface;

class LoginTimeoutRetryListener implements DialogInterface.OnClickListener
{
    final com.obvitia.rainbowchat.logic.launch.LoginTimeoutObserver loginTimeoutObserver;

    LoginTimeoutRetryListener(com.obvitia.rainbowchat.logic.launch.LoginTimeoutObserver loginTimeoutObserver)
    {
        this.loginTimeoutObserver = loginTimeoutObserver;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        loginTimeoutObserver.task.loginActivity.doLogin();
    }
}
