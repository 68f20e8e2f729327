package com.obvitia.rainbowchat.logic.more;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;
import com.selsatec.android.widgetx.dialog.MessageDialogBuilder;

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
		if (activity.user == null)
			return;
		View v = activity.getLayoutInflater().inflate(R.layout.user_info_update_whatsup,
				(LinearLayout) activity.findViewById(R.id.user_info_update_what_s_up_LL));
		final EditText edit = (EditText) v.findViewById(R.id.user_info_update_whatsupView);
		edit.setText((String) activity.user.get_ex6());
		new MessageDialogBuilder(activity)
				.setTitle(activity.getResourceString(R.string.user_info_what_s_up_title))
				.setView(v)
				.setPositiveButton(activity.getResourceString(R.string.general_change), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						String text = String.valueOf(edit.getText()).trim();
						RosterElementEntity editedUser = activity.user;
						editedUser.set_ex6(text);
						activity.editedUser = editedUser;
						activity.new UpdateTask().execute(new String[] { "3" });
					}
				})
				.setNegativeButton(activity.getResourceString(R.string.general_cancel), null).show();
	}
}
