/*
 * Each click on the more screen opens UserActivity with request code 1; UserActivity sets
 * RESULT_OK in finish, which the more screen then receives.
 */
package com.obvitia.rainbowchat.logic.more;

import android.content.Intent;
import android.view.View;

class UserInfoClickListener implements View.OnClickListener
{
	final MoreActivity activity;

	UserInfoClickListener(MoreActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View view)
	{
		// 跳转到"用户信息"界面
		Intent intent = new Intent(activity, UserActivity.class);
		activity.startActivityForResult(intent, 1);
	}
}
