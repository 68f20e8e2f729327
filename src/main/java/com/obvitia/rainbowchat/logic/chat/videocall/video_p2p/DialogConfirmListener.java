/*
 * Dialog button handler that calls stop on the owning P2PCallController with the endCall flag
 * fixed at construction, whatever button is pressed.
 */
package com.obvitia.rainbowchat.logic.chat.videocall.video_p2p;

import android.content.DialogInterface;

class DialogConfirmListener implements DialogInterface.OnClickListener {
    final P2PCallController owner;
    private final boolean endCall;

    DialogConfirmListener(P2PCallController owner, boolean mEndCall) {
        this.owner = owner;
        this.endCall = mEndCall;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.stop(endCall);
    }
}
