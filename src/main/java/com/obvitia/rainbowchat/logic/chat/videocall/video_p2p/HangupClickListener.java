package com.obvitia.rainbowchat.logic.chat.videocall.video_p2p;

import android.view.View;

/**
 * A click switches the camera through the activity.
 */
class HangupClickListener implements android.view.View.OnClickListener {
    final VideoActivityNew activity;

    HangupClickListener(VideoActivityNew owner) {
        activity = owner;
    }


    @Override
    public void onClick(View v) {
        activity.switchCamera();
    }
}
