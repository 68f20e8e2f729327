package com.obvitia.rainbowchat.logic.sns;

import android.view.View;

import com.obvitia.rainbowchat.locale.IntentFactory;

/**
 * 打开用户的语音介绍列表（他人的：不能录制和删除）
 */

class OpenUserVoicesClickListener implements View.OnClickListener
{
	final FriendInfoFormActivity activity;

	OpenUserVoicesClickListener(FriendInfoFormActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		// Does nothing until friendEntity is loaded, so an early tap never opens a list without a
		// uid.
		if(activity.friendEntity != null)
			activity.startActivity(IntentFactory.getVoiceListIntent(activity, activity.friendEntity.getUser_uid(), false));
	}
}
