package com.obvitia.rainbowchat.logic.launch;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Button handler that connects to the server again, whichever button was clicked.
 */
class RetryLoginClickListener implements DialogInterface.OnClickListener
{
    private final Context context;
    RetryLoginClickListener(Context context)
    {
        this.context = context;
    }
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // 重新连接并登陆网络
        LoginActivity.connectToServer(context);
    }
}
