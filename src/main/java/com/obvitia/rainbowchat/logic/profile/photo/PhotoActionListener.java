package com.obvitia.rainbowchat.logic.profile.photo;

import android.content.DialogInterface;

import com.obvitia.rainbowchat.R;

/**
 * "Yes" of the photo viewer's delete confirmation: deletes the viewed photo, then the viewer closes.
 */
class PhotoActionListener implements DialogInterface.OnClickListener
{
	final ViewPhotoActivity activity;

	PhotoActionListener(ViewPhotoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		new DeletePhotoTask(this, activity, activity.getString(R.string.main_more_profile_photo_viewall_deleting)).execute(new String[0]);
	}
}
