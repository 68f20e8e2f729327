package com.obvitia.rainbowchat.logic.launch;

import android.content.Context;

import java.util.Observable;
import java.util.Observer;

/**
 * Update arguments are ignored; every notification closes every screen for the stored context.
 */
class ExitAfterLogoutObserver implements Observer
{
    private final Context context;
    ExitAfterLogoutObserver(Context context)
    {
        this.context = context;
    }
    @Override
    public void update(Observable observable, Object data)
    {
        // 关闭所有界面
        LoginActivity.closeAllScreens(context);
    }
}
