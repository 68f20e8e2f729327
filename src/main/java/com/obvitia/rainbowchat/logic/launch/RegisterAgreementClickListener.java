/*
 * Click listener that opens the registration agreement page through IntentFactory.createWebIntent,
 * choosing the _cn page when LanguageChecker reports Chinese and the other page otherwise.
 */
package com.obvitia.rainbowchat.logic.launch;

import android.view.View;

import com.obvitia.rainbowchat.locale.IntentFactory;
import com.obvitia.rainbowchat.locale.LanguageChecker;

class RegisterAgreementClickListener implements android.view.View.OnClickListener
{
    final RegisterActivity activity;

    RegisterAgreementClickListener(RegisterActivity registerActivity)
    {
        activity = registerActivity;
    }

    @Override
    public void onClick(View v)
    {
        activity.startActivity(IntentFactory.createWebIntent(activity, (LanguageChecker.isChineseLanguage()?"http://im-server.example:7080/app/clause/agreement_cn.html":"http://im-server.example:7080/app/clause/agreement.html")));
    }
}
