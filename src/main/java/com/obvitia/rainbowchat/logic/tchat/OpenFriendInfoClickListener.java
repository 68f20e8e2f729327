package com.obvitia.rainbowchat.logic.tchat;

import android.view.View;

import com.obvitia.rainbowchat.MyApplication;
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
	 * friendType, and the current user's own nickname.
	 */
	@Override
	public void onClick(View v)
	{
		// 加为好友
		FriendInfoFormActivity.showAddFriendDialog(activity, activity.friendUid, activity.friendMail
				, MyApplication.getInstance(activity).getCurrentUser().getNickname()
				, activity.friendType);
	}
}
