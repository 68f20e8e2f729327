/*
 * Handles the world-channel screen's back button: a tap simply finishes BBSChatActivity.
 */
package com.obvitia.rainbowchat.logic.bbschat;

import android.view.View;

class BBSBackClickListener implements View.OnClickListener
{
	final BBSChatActivity activity;

	BBSBackClickListener(BBSChatActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
