/*
 * End-button handler for CallOutDialog. It runs the dialog's onCancelled() hook first, then
 * dismiss(), which tears the call down and sends a cancel request.
 */
package com.obvitia.rainbowchat.logic.chat.videocall.video_p2p;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final CallOutDialog dialog;

    CancelClickListener(CallOutDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View v) {
        dialog.onCancelled();
        dialog.dismiss();
    }
}
