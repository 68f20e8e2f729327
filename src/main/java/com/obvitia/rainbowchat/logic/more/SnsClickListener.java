package com.obvitia.rainbowchat.logic.more;

import android.view.View;

import com.obvitia.rainbowchat.R;

/**
 * Opens the app's page on the social site whose button was tapped (facebook, twitter, tumblr, weibo).
 */
class SnsClickListener implements View.OnClickListener
{
	final AboutActivity activity;

	SnsClickListener(AboutActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View view)
	{
		int id = view.getId();
		if (id == R.id.main_about_facebook)
			activity.openUrl("http://www.facebook.com");
		else if (id == R.id.main_about_twitter)
			activity.openUrl("http://twitter.com");
		else if (id == R.id.main_about_tumblr)
			activity.openUrl("http://www.tumblr.com");
		else if (id == R.id.main_about_weibo)
			activity.openUrl("http://weibo.com");
	}
}
