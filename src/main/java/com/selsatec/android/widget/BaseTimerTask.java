/*
 * Runs onTimer on the main looper every period ms: the tick runnable reposts itself while the
 * running flag is set. start restarts the cycle, and stop clears both the flag and any queued
 * tick.
 */
package com.selsatec.android.widget;

import android.content.Context;
import android.os.Handler;

/**
 * 周期计时任务：start后每隔period毫秒在主线程调用一次{@link #onTimer()}，直到stop.
 */
public abstract class BaseTimerTask {
	private final Handler handler;
	private final long period;
	private boolean running = false;
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (running) {
				onTimer();
				handler.postDelayed(this, period);
			}
		}
	};

	protected BaseTimerTask(Context context, long period) {
		this.handler = new Handler(context.getMainLooper());
		this.period = period;
	}

	public void start() {
		// Stopping first keeps a repeated start from queuing a second tick chain. The first
		// onTimer comes one period after start.
		stop();
		running = true;
		handler.postDelayed(tick, period);
	}

	public void stop() {
		running = false;
		handler.removeCallbacks(tick);
	}

	protected abstract void onTimer();
}
