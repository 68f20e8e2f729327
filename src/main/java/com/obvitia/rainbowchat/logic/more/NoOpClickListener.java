/*
 * A click listener that ignores clicks; it holds the more screen but never uses it.
 */
package com.obvitia.rainbowchat.logic.more;

import android.view.View;

class NoOpClickListener implements View.OnClickListener
{
	final MoreActivity activity;

	NoOpClickListener(MoreActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View view)
	{
		//什么都不用做
	}
}
