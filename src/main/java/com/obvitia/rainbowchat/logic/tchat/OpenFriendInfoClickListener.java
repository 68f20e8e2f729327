package com.obvitia.rainbowchat.logic.tchat;

import android.view.View;

import com.obvitia.rainbowchat.logic.sns.FriendInfoFormActivity;

class OpenFriendInfoClickListener implements View.OnClickListener
{
	final TempChatActivity activity;

	OpenFriendInfoClickListener(TempChatActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * Opens the add-friend dialog with the peer details read from the intent, including
	 * friendType.
	 */
	@Override
	public void onClick(View v)
	{
		// 加为好友
		FriendInfoFormActivity.showAddFriendDialog(activity, activity.friendUid, activity.friendMail, activity.nickName
				, activity.friendType);
	}
}
