/*
 * Opens the current user's voice list when the user is loaded, and does nothing when it is null.
 * Request code 2 lets UserActivity.onActivityResult update the voice count shown.
 */
package com.obvitia.rainbowchat.logic.more;

import android.view.View;

import com.obvitia.rainbowchat.locale.IntentFactory;

class VoicesClickListener implements View.OnClickListener
{
	final UserActivity activity;

	VoicesClickListener(UserActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View view)
	{
		if (activity.user != null){
			activity.startActivityForResult(IntentFactory
					.getVoiceListIntent(activity, activity.user.getUser_uid(), true), 2);
		}
	}
}
