package com.obvitia.rainbowchat.logic.launch;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Button handler of the exit confirmation: logs out, then closes every screen.
 */
class ExitConfirmClickListener implements DialogInterface.OnClickListener
{
    private final Context context;
    ExitConfirmClickListener(Context context)
    {
        this.context = context;
    }
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // 注销并退出
        LoginActivity.logoutAndExit(context);
    }
}
