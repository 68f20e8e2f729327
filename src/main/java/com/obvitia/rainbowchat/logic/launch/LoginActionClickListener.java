/*
 * Click listener that forwards each tap to LoginActivity.attemptLogin without reading the clicked
 * view.
 */
package com.obvitia.rainbowchat.logic.launch;

import android.view.View;

class LoginActionClickListener implements View.OnClickListener
{
    final LoginActivity loginActivity;

    LoginActionClickListener(LoginActivity loginActivity)
    {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onClick(View view)
    {
        this.loginActivity.attemptLogin();

    }
}
