package com.obvitia.rainbowchat.logic.more;

import android.view.View;

import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;

/**
 * Edits the user's other caption (_ex8, action 24) in a dialog and sends the whole user with the new value (UpdateTask code "3").
 */
class OtherCaptionClickListener implements View.OnClickListener
{
	final UserActivity activity;

	OtherCaptionClickListener(UserActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View view)
	{
		if (activity.user != null)
			activity.editTextField(R.layout.user_info_update_othercaption, R.id.user_info_update_othercaption_LL, R.id.user_info_update_othercaptionView, R.string.user_info_other_caption_title,
					(String) activity.user.get_ex8(), RosterElementEntity::set_ex8, "3");
	}
}
