/*
 * Opens the change-password dialog on the user info screen. Each click inflates a fresh form with
 * old, new and repeated password fields and empties them. It then shows a dialog whose change
 * button hands the three fields to PasswordConfirmListener for validation and submission, while
 * cancel goes to PasswordCancelListener.
 */
package com.obvitia.rainbowchat.logic.more;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obvitia.rainbowchat.R;
import com.selsatec.android.widgetx.dialog.MessageDialogBuilder;

class PasswordChangeClickListener implements View.OnClickListener
{
	final UserActivity activity;

	PasswordChangeClickListener( UserActivity userActivity )
	{
		this.activity = userActivity;
	}

	public void onClick(View view)
	{
		final View textEntryView = activity.getLayoutInflater().inflate(
				R.layout.user_info_update_user_psw,
				(LinearLayout) activity.findViewById(R.id.user_info_update_user_psw_LL));

		final EditText oldPswText = (EditText) textEntryView
				.findViewById(R.id.user_info_update_user_psw_old_psw);
		final EditText newPswText = (EditText) textEntryView
				.findViewById(R.id.user_info_update_user_psw_new_psw);
		final EditText repeatPswText = (EditText) textEntryView
				.findViewById(R.id.user_info_update_user_psw_repeat_new_psw);

		oldPswText.setText("");
		newPswText.setText("");
		repeatPswText.setText("");

		// Both button listeners keep this listener and reach the user screen through its activity
		// field, so validation, the showing flag and the update task all act on that same
		// activity.
		new MessageDialogBuilder(activity)
				.setTitle(activity
						.getResourceString(R.string.user_info_update_psw_title))
				.setView(textEntryView).setPositiveButton(activity
						.getResourceString(R.string.general_change),
						new PasswordConfirmListener(PasswordChangeClickListener.this
								, oldPswText, newPswText, repeatPswText))
				.setNegativeButton(activity.getResourceString(R.string.general_cancel),
						new PasswordCancelListener(this)).show();
	}
}
