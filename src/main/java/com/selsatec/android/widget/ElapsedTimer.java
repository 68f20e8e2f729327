/*
 * BaseTimerTask with a 1 s period that records the start time and, on each tick, formats the
 * elapsed time for onTick.
 */
package com.selsatec.android.widget;

import android.content.Context;
import android.os.SystemClock;

import java.util.Locale;

/**
 * 计时显示器：start后每秒把已用时间按"mm:ss"（满一小时为"H:mm:ss"）交给{@link #onTick(String)}.
 */
public abstract class ElapsedTimer extends BaseTimerTask {
	private long startTime = 0;

	protected ElapsedTimer(Context context) {
		super(context, 1000);
	}

	@Override
	public void start() {
		startTime = SystemClock.elapsedRealtime();
		super.start();
	}

	@Override
	protected void onTimer() {
		long seconds = (SystemClock.elapsedRealtime() - startTime) / 1000;
		// Example: 3725 s gives h 1, m 2, s 5, so "1:02:05"; 125 s gives "02:05". Locale.US keeps
		// the digits ASCII.
		long h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
		onTick(h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s)
				: String.format(Locale.US, "%02d:%02d", m, s));
	}

	protected abstract void onTick(String text);
}
