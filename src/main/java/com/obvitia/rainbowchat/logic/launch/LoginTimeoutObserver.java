/*
 * Observer that runs when connecting to the chat server times out. It shows a dialog whose title
 * and text come from string resources. The retry button calls doLogin again through
 * LoginTimeoutRetryListener, and the cancel button is handled by ProgressDismissListener. Both
 * listeners get this observer so they can reach the task and its login activity.
 */
package com.obvitia.rainbowchat.logic.launch;

import com.obvitia.rainbowchat.R;
import com.selsatec.android.widgetx.dialog.MessageDialogBuilder;

import java.util.Observable;
import java.util.Observer;

class LoginTimeoutObserver implements Observer
{
    final LoginTaskCallback task;

    LoginTimeoutObserver(LoginTaskCallback task)
    {
        this.task = task;
    }

    @Override
    public void update(Observable observable, Object data)
    {
        (new MessageDialogBuilder(task.loginActivity)).setTitle(task.loginActivity.getResourceString(R.string.login_form_connect_to_chatserver_timeout_title))
                .setMessage(task.loginActivity.getResourceString(R.string.login_form_connect_to_chatserver_timeout_content))
                .setPositiveButton(task.loginActivity.getResourceString(R.string.login_form_connect_to_chatserver_timeout_retry), new LoginTimeoutRetryListener(this))
                .setNegativeButton(task.loginActivity.getResourceString(R.string.general_cancel), new ProgressDismissListener(this)).show();

        }
}
