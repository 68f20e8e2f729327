/*
 * Click listener that starts the login help screen built by IntentFactory.createLoginHelpIntent,
 * using the login activity as both the context and the starter.
 */
package com.obvitia.rainbowchat.logic.launch;

import android.view.View;

import com.obvitia.rainbowchat.locale.IntentFactory;

class LoginHelpClickListener implements View.OnClickListener {
    final LoginActivity loginActivity;

    LoginHelpClickListener(LoginActivity loginActivity)
    {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onClick(View v)
    {
        this.loginActivity.startActivity(IntentFactory.createLoginHelpIntent(loginActivity));
    }
}
