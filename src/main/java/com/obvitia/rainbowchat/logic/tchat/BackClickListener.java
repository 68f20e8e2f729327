/*
 * Click handler that closes the temporary chat screen by finishing TempChatActivity, which then
 * runs its onPause and onDestroy cleanup.
 */
package com.obvitia.rainbowchat.logic.tchat;

import android.view.View;

class BackClickListener implements View.OnClickListener
{
	final TempChatActivity activity;

	BackClickListener(TempChatActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
