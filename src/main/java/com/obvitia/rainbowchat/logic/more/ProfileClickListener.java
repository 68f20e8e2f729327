/*
 * Opens the profile of the user currently signed in, looked up from MyApplication at click time,
 * through AvatarPathResolver.openProfile with a null last argument. When there is no current user
 * the click does nothing.
 */
package com.obvitia.rainbowchat.logic.more;

import android.view.View;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;
import com.obvitia.rainbowchat.logic.more.avatar.AvatarPathResolver;

class ProfileClickListener implements View.OnClickListener
{
	final MoreActivity activity;

	ProfileClickListener(MoreActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View view)
	{
		RosterElementEntity currentUser = MyApplication.getInstance(activity).getCurrentUser();
		if(currentUser != null){
			AvatarPathResolver.openProfile(activity, currentUser.getUser_uid(), null);
		}
	}
}
