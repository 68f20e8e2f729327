package com.obvitia.rainbowchat.logic.more;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;
import com.selsatec.android.widgetx.dialog.MessageDialogBuilder;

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
		if (activity.user == null)
			return;
		View v = activity.getLayoutInflater().inflate(R.layout.user_info_update_user_nickname,
				(LinearLayout) activity.findViewById(R.id.user_info_update_user_nickname_LL));
		final EditText edit = (EditText) v.findViewById(R.id.user_info_update_user_nicknameView);
		edit.setText(activity.user.getNickname());
		new MessageDialogBuilder(activity)
				.setTitle(activity.getResourceString(R.string.user_info_nick_name_title))
				.setView(v)
				.setPositiveButton(activity.getResourceString(R.string.general_change), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						String text = String.valueOf(edit.getText()).trim();
						RosterElementEntity editedUser = activity.user;
						editedUser.setNickname(text);
						activity.editedUser = editedUser;
						activity.new UpdateTask().execute(new String[] { "2" });
					}
				})
				.setNegativeButton(activity.getResourceString(R.string.general_cancel), null).show();
	}
}
