/*
 * Dismisses whichever dialog delivered the click. The stored RequestSendDialog is not used by
 * onClick.
 */
package com.obvitia.rainbowchat.logic.sns;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
		
    final FriendInfoFormActivity.RequestSendDialog dialog;
	
	DialogDismissListener(FriendInfoFormActivity.RequestSendDialog dialog1) {
		dialog = dialog1;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		arg0.dismiss();
	}
}
