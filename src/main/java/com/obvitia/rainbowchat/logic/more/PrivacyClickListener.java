/*
 * Opens the privacy page through the about screen's openUrl. It picks the Chinese page when
 * LanguageChecker reports a Chinese locale, and the default page otherwise.
 */
package com.obvitia.rainbowchat.logic.more;

import android.view.View;

import com.obvitia.rainbowchat.locale.LanguageChecker;

class PrivacyClickListener implements View.OnClickListener
{
	final AboutActivity activity;

	PrivacyClickListener(AboutActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View view)
	{
		if(LanguageChecker.isChineseLanguage())
			activity.openUrl("http://chat.company.example:7080/rainbowchat/clause/privacy_cn.html");
		else
			activity.openUrl("http://chat.company.example:7080/rainbowchat/clause/privacy.html");
	}
}
