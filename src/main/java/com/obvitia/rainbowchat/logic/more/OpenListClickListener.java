/*
 * Each click starts the intent from IntentFactory.getOpenListIntent, called from the more screen
 * with arguments 0 and true.
 */
package com.obvitia.rainbowchat.logic.more;

import android.view.View;

import com.obvitia.rainbowchat.locale.IntentFactory;

class OpenListClickListener implements View.OnClickListener
{
	final MoreActivity activity;

	OpenListClickListener(MoreActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View view)
	{
		activity.startActivity(IntentFactory.getOpenListIntent(activity, 0, true));
	}
}
