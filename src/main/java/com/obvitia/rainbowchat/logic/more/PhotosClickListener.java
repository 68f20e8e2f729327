/*
 * Opens the current user's photo list when the user is loaded, and does nothing when it is null.
 * Request code 1 lets UserActivity.onActivityResult update the photo count shown.
 */
package com.obvitia.rainbowchat.logic.more;

import android.view.View;

import com.obvitia.rainbowchat.locale.IntentFactory;

class PhotosClickListener implements View.OnClickListener
{
	final UserActivity activity;

	PhotosClickListener(UserActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View view)
	{
		if (activity.user != null)
			activity.startActivityForResult(IntentFactory
					.getPhotoListIntent(activity, activity.user.getUser_uid(), true), 1);
	}
}
