/*
 * Saves the choice from the sex dialog by sending the edited user through UserActivity's
 * UpdateTask.
 */
package com.obvitia.rainbowchat.logic.more;

import android.content.DialogInterface;
import android.widget.RadioButton;

class SexChangeListener implements DialogInterface.OnClickListener
{
	final SexClickListener parent;
	private final RadioButton maleRadioButton;

	SexChangeListener( SexClickListener sexClickListener, RadioButton radioButton )
	{
		this.parent = sexClickListener;
		maleRadioButton = radioButton;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		// 当前为男性且仍选择男性时无需保存
		if (parent.activity.user.isMan() && maleRadioButton.isChecked()){
			return;
		}

		// The current user object itself is edited and sent, so the in-memory user holds the new
		// value before the server answers. Code "0" maps to action 8 in requestUpdate.
		parent.activity.editedUser = parent.activity.user;
		// Male is stored as "1" and female as "0". A female user who keeps female still triggers
		// an update, because only the male case is skipped above.
		parent.activity.editedUser.setUser_sex( maleRadioButton.isChecked() ? "1" : "0");

		UserActivity.UpdateTask updateTask = parent.activity.new UpdateTask();
		updateTask.execute(new String[] { "0" });
	}
}
