/*
 * Click listener that opens registration for a result with request code 3, so the login activity's
 * onActivityResult receives the registration outcome under that code.
 */
package com.obvitia.rainbowchat.logic.launch;

import android.view.View;

import com.obvitia.rainbowchat.locale.IntentFactory;

class LoginRegisterClickListener implements View.OnClickListener
{
    final LoginActivity loginActivity;

    LoginRegisterClickListener(LoginActivity loginActivity)
    {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onClick(View v)
    {
        this.loginActivity.startActivityForResult(IntentFactory.createRegisterIntent(loginActivity), 3);

    }
}
