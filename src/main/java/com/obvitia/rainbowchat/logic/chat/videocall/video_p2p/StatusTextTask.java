package com.obvitia.rainbowchat.logic.chat.videocall.video_p2p;

import android.content.Context;

import com.selsatec.android.widget.ElapsedTimer;

/**
 * Writes each elapsed-time string from ElapsedTimer into owner.timerView. timerView must already
 * be set when ticks start.
 */
class StatusTextTask extends ElapsedTimer {
    final P2PCallController owner;

    /**
     * 构造器。
     *
     * @param context
     */
    StatusTextTask(P2PCallController owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected void onTick(String text) {
        owner.timerView.setText(text);
    }
}
