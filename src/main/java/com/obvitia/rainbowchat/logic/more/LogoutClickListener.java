/*
 * Each click hands the more screen to LoginActivity.confirmExit, where the logout flow itself
 * lives.
 */
package com.obvitia.rainbowchat.logic.more;

import android.view.View;

import com.obvitia.rainbowchat.logic.launch.LoginActivity;

class LogoutClickListener implements View.OnClickListener
{
	final MoreActivity activity;

	LogoutClickListener(MoreActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View view)
	{
		LoginActivity.confirmExit(activity);
	}
}
