/*
 * Click handler that opens the photo list of the friend shown in FriendInfoFormActivity, passing
 * the friend's uid and false.
 */
package com.obvitia.rainbowchat.logic.sns;

import android.view.View;

import com.obvitia.rainbowchat.locale.IntentFactory;

/**
 * 查看用户的profile功能
 */
class OpenUserProfileClickListener implements View.OnClickListener
{
	final FriendInfoFormActivity activity;

	OpenUserProfileClickListener(FriendInfoFormActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		// A tap is ignored while friendEntity is still null, so nothing opens before the friend's
		// details have loaded.
		if(activity.friendEntity != null)
			activity.startActivity(IntentFactory.getPhotoListIntent(activity, activity.friendEntity.getUser_uid(), false));
	}
}
