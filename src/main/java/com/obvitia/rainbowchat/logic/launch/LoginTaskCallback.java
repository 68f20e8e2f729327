/*
 * Login sender subclass that reacts to the send result code. On success it turns on the connect
 * dialog's loading state, installs a timeout observer on that dialog and installs a login observer
 * on the connection listener. On any other code it shows an error toast and turns loading off.
 * Both observers receive this task, and they reach the login activity through it.
 */
package com.obvitia.rainbowchat.logic.launch;

import android.content.Context;
import android.util.Log;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowcore.app.client.core.SendLoginInfoTask;
import com.selsatec.android.widget.util.WidgetUtils;

class LoginTaskCallback extends SendLoginInfoTask
{
    final LoginActivity loginActivity;

    LoginTaskCallback(LoginActivity l, Context context, String uname, String nickname)
    {
        super(context, uname, nickname);
        loginActivity = l;
    }
    @Override
    protected void onLoginSent(int code)
    {
        // Only code 0 means the login data went out; the final outcome then arrives later through
        // the two observers set below.
        if(code == 0)
        {
            LoginActivity.ConnectDialogController.getInstance(loginActivity).setLoading(true);

            LoginActivity.ConnectDialogController.getInstance(loginActivity).setObserver(new LoginTimeoutObserver(this));

            MyApplication.getInstance(loginActivity).getConnectionManager().getConnectionListener().setLoginObserver(new LoginConnectObserver(this));

            Log.d(LoginActivity.TAG, "登陆信息已成功发出！");
        }else{
            WidgetUtils.showToast(this.context, "Login failed, please check your network.", WidgetUtils.ToastType.ERROR);
            LoginActivity.ConnectDialogController.getInstance(loginActivity).setLoading(false);

        }
    }
}
