/*
 * Schedules one run of onTimeout on the main looper as soon as it is built; cancel removes that
 * pending run and has no effect once it has fired.
 */
package com.selsatec.android;

import android.os.Handler;
import android.os.Looper;

/**
 * 一次性的超时计时器：构造后即开始计时，到时在主线程调用{@link #onTimeout()}，cancel后不再触发.
 */
public abstract class CountdownTimer {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable timeout = new Runnable() {
		@Override
		public void run() {
			onTimeout();
		}
	};

	public CountdownTimer(int millis) {
		handler.postDelayed(timeout, millis);
	}

	public void cancel() {
		handler.removeCallbacks(timeout);
	}

	protected abstract void onTimeout();
}
