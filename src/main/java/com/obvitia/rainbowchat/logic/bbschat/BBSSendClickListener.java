/*
 * Send button handler: it delegates to sendInputText, which does the empty-text and rate-limit
 * checks before sending.
 */
package com.obvitia.rainbowchat.logic.bbschat;

import android.view.View;

class BBSSendClickListener implements View.OnClickListener
{
	final BBSChatActivity activity;

	BBSSendClickListener(BBSChatActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.sendInputText();
	}
}
