/*
 * Handles the result of connecting to the chat server. It first turns off the connect dialog's
 * loading state. On result code 0 it hands over to the login activity's success path; otherwise it
 * shows an error dialog that includes the code.
 */
package com.obvitia.rainbowchat.logic.launch;

import com.obvitia.rainbowchat.R;
import com.selsatec.android.widgetx.dialog.MessageDialogBuilder;

import java.util.Observable;
import java.util.Observer;

/**
 * 接收连接服务器结果的Observer对象.
 *
 */
class LoginConnectObserver implements Observer
{
    final LoginTaskCallback owner;

    LoginConnectObserver(LoginTaskCallback owner)
    {
        this.owner = owner;
    }

    @Override
    public void update(Observable o, Object arg)
    {
        // Loading is cleared before branching, so it ends on both success and failure.
        LoginActivity.ConnectDialogController.getInstance(owner.loginActivity).setLoading(false);

        // arg是(Integer)连接服务器的结果码
        int code = (Integer)arg;
        // 结果码为0表示连接服务器成功
        if(code == 0)
        {
            owner.loginActivity.onLoginSuccess();
        }
        // 连接服务器不成功
        else
        {
            // 弹出窗口提示
            new MessageDialogBuilder(owner.loginActivity)
                    .setTitle(R.string.general_error)
                    .setMessage("Connected to chat server failure" + "(" + code + ")")
                    .setPositiveButton(R.string.general_ok, null)
                    .show();
        }
    }
}
