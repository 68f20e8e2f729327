package com.obvitia.rainbowchat.logic.launch;

import android.content.Context;

import java.util.Observable;
import java.util.Observer;

/**
 * Update arguments are ignored; every notification restarts the session for the stored context.
 */
class ReconnectObserver implements Observer
{
    private final Context context;
    ReconnectObserver(Context context)
    {
        this.context = context;
    }
    @Override
    public void update(Observable observable, Object data)
    {
        // 重新开始会话
        LoginActivity.resetSession(context);
    }
}
