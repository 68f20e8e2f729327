/*
 * Click handler that starts FindFriendFormActivity_all.EmailOrUidSearchTask for the current
 * temporary chat peer, so tapping the title looks that user up.
 */
package com.obvitia.rainbowchat.logic.tchat;

import android.view.View;

import com.obvitia.rainbowchat.logic.sns.FindFriendFormActivity_all;

/**
 * 查找当前临时聊天对象的用户信息.
 */
class FindFriendClickListener implements View.OnClickListener
{
	final TempChatActivity activity;

	FindFriendClickListener(TempChatActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		// The arguments are false, null and the peer's friendUid, in that order; what each one
		// selects is decided by the search task.
		new FindFriendFormActivity_all.EmailOrUidSearchTask(this.activity)
				.execute(false, null, activity.friendUid);
	}
}
