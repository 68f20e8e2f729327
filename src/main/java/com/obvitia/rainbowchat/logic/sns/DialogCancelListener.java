/*
 * Handles the cancel button of the say-hi dialog by only dismissing the dialog. The kept
 * SayHiClickListener is not used by onClick.
 */
package com.obvitia.rainbowchat.logic.sns;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final SayHiClickListener listener;

    DialogCancelListener(SayHiClickListener listener1) {
        this.listener = listener1;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 仅隐藏对话框
        dialog.dismiss();
    }
}
