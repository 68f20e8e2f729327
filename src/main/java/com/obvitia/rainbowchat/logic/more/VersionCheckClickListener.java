/*
 * Each click starts a new VersionCheckTask of the more screen, so no task instance is reused
 * between clicks.
 */
package com.obvitia.rainbowchat.logic.more;

import android.view.View;

class VersionCheckClickListener implements View.OnClickListener
{
	final MoreActivity activity;

	VersionCheckClickListener(MoreActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View view)
	{
		activity.new VersionCheckTask().execute();
	}
}
