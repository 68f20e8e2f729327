/*
 * Dialog listener that rebuilds the login info from the login activity, sets its client version to
 * "-1" and submits it in a new LoginTask, so the resend differs from a fresh buildLoginInfo only
 * in that version.
 */
package com.obvitia.rainbowchat.logic.launch;

import android.content.DialogInterface;

import com.selsatec.epc.core.dto.LoginInfo;

class LoginVersionResetListener implements android.content.DialogInterface.OnClickListener
{
    final  LoginActivity.LoginTask promptHolder;

    LoginVersionResetListener(LoginActivity.LoginTask af)
    {
        promptHolder = af;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        LoginInfo loginInfo = promptHolder.loginActivity.buildLoginInfo();
        loginInfo.setClientVersion("-1");
        promptHolder.loginActivity.new LoginTask().execute(new LoginInfo[] {
                loginInfo });
    }
}
