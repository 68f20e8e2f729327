/*
 * Activity that forwards its start, stop and destroy callbacks to registered listeners, after the
 * framework's own handling in super. Each listener is kept once. Each broadcast iterates over a
 * copy, so a listener may add or remove listeners, itself included, while being notified.
 */
package com.selsatec.android.cropimage;

import android.app.Activity;

import java.util.ArrayList;

/**
 * 向登记的监听器通报自己的启动、停止和销毁的Activity.
 */
public class MonitoredActivity extends Activity {
	public interface LifeCycleListener {
		void onActivityDestroyed(MonitoredActivity activity);

		void onActivityStarted(MonitoredActivity activity);

		void onActivityStopped(MonitoredActivity activity);
	}

	/** 各方法都不做事的LifeCycleListener，子类只覆盖关心的事件 */
	public static class LifeCycleAdapter implements LifeCycleListener {
		@Override
		public void onActivityDestroyed(MonitoredActivity activity) {
		}

		@Override
		public void onActivityStarted(MonitoredActivity activity) {
		}

		@Override
		public void onActivityStopped(MonitoredActivity activity) {
		}
	}

	private final ArrayList<LifeCycleListener> listeners = new ArrayList<LifeCycleListener>();

	public void addLifeCycleListener(LifeCycleListener listener) {
		// Adding a listener that is already present is ignored, so it is never notified twice.
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public void removeLifeCycleListener(LifeCycleListener listener) {
		listeners.remove(listener);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Iterating a copy avoids ConcurrentModificationException when a callback edits the list.
		for (LifeCycleListener l : new ArrayList<LifeCycleListener>(listeners))
			l.onActivityStarted(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		for (LifeCycleListener l : new ArrayList<LifeCycleListener>(listeners))
			l.onActivityStopped(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		for (LifeCycleListener l : new ArrayList<LifeCycleListener>(listeners))
			l.onActivityDestroyed(this);
	}
}
