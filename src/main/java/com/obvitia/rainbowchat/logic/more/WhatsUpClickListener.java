package com.obvitia.rainbowchat.logic.more;

import android.view.View;

import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;

/**
 * Edits the user's what's up (_ex6, action 24) in a dialog and sends the whole user with the new value (UpdateTask code "3").
 */
class WhatsUpClickListener implements View.OnClickListener
{
	final UserActivity activity;

	WhatsUpClickListener(UserActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View view)
	{
		if (activity.user != null)
			activity.editTextField(R.layout.user_info_update_whatsup, R.id.user_info_update_what_s_up_LL, R.id.user_info_update_whatsupView, R.string.user_info_what_s_up_title,
					(String) activity.user.get_ex6(), RosterElementEntity::set_ex6, "3");
	}
}
