/*
 * Handles P2P connection status messages for the outgoing video call screen by logging them. Event
 * -2 and event 20 each write a debug line under the activity's TAG; every other id is ignored.
 * fromAccount is read but not used.
 */
package com.obvitia.rainbowchat.logic.chat.videocall.video_p2p;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class P2PStatusHandler extends Handler {

    final VideoCallOutActivity.ReceiveListener owner;

    P2PStatusHandler(VideoCallOutActivity.ReceiveListener owner) {
        this.owner = owner;
    };

    @Override
    public void handleMessage(Message msg) {
        msg.getData().getLong("fromAccount", 0L);

        switch (msg.what) {
            case -2:
                Log.d(VideoCallOutActivity.TAG, "DEBUG: 与对方p2p连接失败!");
                break;
            case 20:
                Log.d(VideoCallOutActivity.TAG, "DEBUG: 与对方p2p连接成功!");
                break;
            default:
                break;
        }
    }
}
