/*
 * Cancel button of the password dialog. It sets the dialog's showing flag back to true so the
 * dialog can close, even after a failed confirm had set it to false.
 */
package com.obvitia.rainbowchat.logic.more;

import android.content.DialogInterface;

class PasswordCancelListener implements DialogInterface.OnClickListener
{
	final PasswordChangeClickListener parent;

	PasswordCancelListener( PasswordChangeClickListener pcl )
	{
		parent = pcl;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		UserActivity.setDialogShowing(parent.activity, dialog, true);
	}
}
