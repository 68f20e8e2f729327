/*
 * Opens the about screen from the more screen: each click starts AboutActivity with an explicit
 * intent built on the held activity.
 */
package com.obvitia.rainbowchat.logic.more;

import android.content.Intent;
import android.view.View;

class AboutClickListener implements View.OnClickListener
{
	final MoreActivity activity;

	AboutClickListener(MoreActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View view)
	{
		// 跳转到"关于"界面
		Intent intent = new Intent(activity, AboutActivity.class);
		activity.startActivity(intent);
	}
}
