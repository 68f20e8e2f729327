/*
 * On click, reads the URL text shown in a text view of the about screen and opens it with the web
 * intent from IntentFactory.
 */
package com.obvitia.rainbowchat.logic.more;

import android.view.View;
import android.widget.TextView;

import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.locale.IntentFactory;

class DoubanClickListener implements View.OnClickListener
{
	final AboutActivity activity;

	DoubanClickListener(AboutActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View view)
	{
		// The cast to String assumes the view's text is a plain String rather than another
		// CharSequence.
		String url = (String)((TextView)activity.findViewById(R.id.main_about_douban_urlView)).getText();

		// 豆瓣地址直接打开
		activity.startActivity(IntentFactory.createWebIntent(activity, url));
	}
}
