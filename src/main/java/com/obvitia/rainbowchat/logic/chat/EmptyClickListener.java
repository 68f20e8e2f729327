/*
 * Click handler with an empty onClick, so taps on its view trigger no action.
 */
package com.obvitia.rainbowchat.logic.chat;

import android.view.View;

class EmptyClickListener implements View.OnClickListener
{
	final ChatActivity activity;

	EmptyClickListener(ChatActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
	}
}
