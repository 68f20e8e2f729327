/*
 * Handles the change button of the password dialog. It validates the three fields through
 * UserActivity. On success it builds an entity carrying only the uid, the new password and the old
 * one, and submits it with UpdateTask code "1", which requestUpdate maps to action 9.
 */
package com.obvitia.rainbowchat.logic.more;

import android.content.DialogInterface;
import android.widget.EditText;

import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;

class PasswordConfirmListener implements DialogInterface.OnClickListener
{
	final PasswordChangeClickListener parent;
	private final EditText oldPasswordEditText;
	private final EditText newPasswordEditText;
	private final EditText newPasswordRepeatEditText;

	PasswordConfirmListener( PasswordChangeClickListener pcl,
			EditText oet, EditText npet, EditText nprt )
	{
		parent = pcl;
		oldPasswordEditText = oet;
		newPasswordEditText = npet;
		newPasswordRepeatEditText = nprt;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		// On failure the validator has already marked the offending field, and the dialog is kept
		// showing so the user can correct the input.
		if (UserActivity.validatePasswords(parent.activity, oldPasswordEditText, newPasswordEditText,
				newPasswordRepeatEditText))
		{
			String newPsw = String.valueOf(newPasswordEditText.getText());
			String oldPsw = String.valueOf(oldPasswordEditText.getText());

			// A fresh entity means the password is never written into the in-memory user object.
			parent.activity.editedUser = new RosterElementEntity();
			parent.activity.editedUser.setUser_uid(parent.activity.user.getUser_uid());
			parent.activity.editedUser.setUser_psw(newPsw);
			parent.activity.editedUser.setUser_old_psw(oldPsw);

			UserActivity.UpdateTask updateTask = parent.activity.new UpdateTask();
			updateTask.execute(new String[] { "1" });

			UserActivity.setDialogShowing(parent.activity, dialog, true);
		}
		else
		{
			UserActivity.setDialogShowing(parent.activity, dialog, false);
		}
	}
}
