/*
 * Forwards every tap on the view it is attached to, whichever view that is, to the owning
 * P2PCallController's confirmEndCall with the end-call flag set to true.
 */
package com.obvitia.rainbowchat.logic.chat.videocall.video_p2p;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final P2PCallController owner;

    ActionClickListener(P2PCallController owner) {
        this.owner = owner;
    }

    /* (non-Javadoc)
                             * @see android.view.View.OnClickListener#onClick(android.view.View)
                             */
    @Override
    public void onClick(View v) {
        // 结束通话
        owner.confirmEndCall(true);
    }
}
