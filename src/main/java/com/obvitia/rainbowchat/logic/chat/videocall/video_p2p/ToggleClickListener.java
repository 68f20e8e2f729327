/*
 * Click handler that, for any tapped view, asks the owning VideoActivityNew's toolsController to
 * toggle the tools.
 */
package com.obvitia.rainbowchat.logic.chat.videocall.video_p2p;

import android.view.View;

class ToggleClickListener implements android.view.View.OnClickListener {
    final VideoActivityNew activity;

    ToggleClickListener(VideoActivityNew owner) {
        activity = owner;
    }


    @Override
    public void onClick(View arg0) {
        activity.toolsController.toggleTools();
    }
}
