/*
 * On confirm in the request-send dialog, reads the remark typed into the dialog's editText and
 * submits it through onRequestSubmit.
 */
package com.obvitia.rainbowchat.logic.sns;

import android.content.DialogInterface;

class RemarkConfirmListener implements DialogInterface.OnClickListener {
		
    final FriendInfoFormActivity.RequestSendDialog dialog;
	
	RemarkConfirmListener(FriendInfoFormActivity.RequestSendDialog dialog1) {
		dialog = dialog1;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		
		String remarkString = String.valueOf(dialog.editText.getText());
		// The text is passed as typed, without trimming, and may be empty.
		dialog.onRequestSubmit(remarkString);
	}
}
