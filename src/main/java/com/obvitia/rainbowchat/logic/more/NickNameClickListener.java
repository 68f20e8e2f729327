package com.obvitia.rainbowchat.logic.more;

import android.view.View;

import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;

/**
 * Edits the user's nickname (action 22) in a dialog and sends the whole user with the new value (UpdateTask code "2").
 */
class NickNameClickListener implements View.OnClickListener
{
	final UserActivity activity;

	NickNameClickListener(UserActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View view)
	{
		if (activity.user != null)
			activity.editTextField(R.layout.user_info_update_user_nickname, R.id.user_info_update_user_nickname_LL, R.id.user_info_update_user_nicknameView, R.string.user_info_nick_name_title,
					activity.user.getNickname(), RosterElementEntity::setNickname, "2");
	}
}
