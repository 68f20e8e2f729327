/*
 * Runnable that signals completion to the connect dialog controller's observer, if one is set, by
 * calling update with a null observable and null data.
 */
package com.obvitia.rainbowchat.logic.launch;

class CallbackRunnable implements Runnable
{
    final LoginActivity.ConnectDialogController owner;

    CallbackRunnable(LoginActivity.ConnectDialogController owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        if(owner.observer != null)
            // 通知外部回调自已已执行完成
            owner.observer.update(null, null);
    }
}
