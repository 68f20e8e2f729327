/*
 * ElapsedTimer subclass that writes each elapsed-time string into the owning VideoActivityNew's
 * timerView, so timerView must be set before ticking starts.
 */
package com.obvitia.rainbowchat.logic.chat.videocall.video_p2p;

import android.content.Context;

import com.selsatec.android.widget.ElapsedTimer;

class TitleTextTask extends ElapsedTimer {

	final VideoActivityNew activity;
	
	/**
	 * 构造器。
	 * 
	 * @param context
	 */
	TitleTextTask(VideoActivityNew owner,Context context) {
		super(context);
		activity = owner;
	}

	@Override
	protected void onTick(String text) {
		activity.timerView.setText(text);
	}
}
