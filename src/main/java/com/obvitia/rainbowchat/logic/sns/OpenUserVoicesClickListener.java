package com.obvitia.rainbowchat.logic.sns;

import android.view.View;

import com.obvitia.rainbowchat.locale.IntentFactory;

/**
 * 启动一个新的与好友聊天的页面Activity功能
 */

class OpenFriendChatClickListener implements View.OnClickListener
{
	final FriendInfoFormActivity activity;

	OpenFriendChatClickListener(FriendInfoFormActivity activity)
	{
		this.activity = activity;
	}

    //直接跳转到聊天页面
	@Override
	public void onClick(View v)
	{
		// Does nothing until friendEntity is loaded, so an early tap never opens a chat without a
		// uid.
		if(activity.friendEntity != null)
			activity.startActivity(IntentFactory.createChatIntent(activity, activity.friendEntity.getUser_uid(), false));
	}
}
