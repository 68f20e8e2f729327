/*
 * Forwards a click on its view to the owning VideoActivityNew's switchCamera; the clicked view is
 * not used.
 */
package com.obvitia.rainbowchat.logic.chat.videocall.video_p2p;

import android.view.View;

/**
 * A click switches the camera through the activity.
 */
class SwitchCameraClickListener implements android.view.View.OnClickListener {
    final VideoActivityNew activity;

    SwitchCameraClickListener(VideoActivityNew owner) {
        activity = owner;
    }


    @Override
    public void onClick(View v) {
        activity.switchCamera();
    }
}
