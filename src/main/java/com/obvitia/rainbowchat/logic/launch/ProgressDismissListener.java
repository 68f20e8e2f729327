/*
 * Dialog button handler that turns off the loading state of the connect dialog controller for the
 * login activity reached through the owning timeout observer.
 */
package com.obvitia.rainbowchat.logic.launch;

import android.content.DialogInterface;

/**
 * 点击后关闭连接中的进度提示.
 */
class ProgressDismissListener implements DialogInterface.OnClickListener
{
    final LoginTimeoutObserver owner;

    ProgressDismissListener(LoginTimeoutObserver owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        LoginActivity.ConnectDialogController.getInstance(owner.task.loginActivity).setLoading(false);
    }
}
