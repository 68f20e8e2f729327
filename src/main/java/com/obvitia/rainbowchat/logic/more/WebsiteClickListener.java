/*
 * Each click opens a fixed web address through the about screen's openUrl.
 */
package com.obvitia.rainbowchat.logic.more;

import android.view.View;

class WebsiteClickListener implements View.OnClickListener
{
	final AboutActivity activity;

	WebsiteClickListener(AboutActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View view)
	{
		activity.openUrl("http://www.company.example");
	}
}
