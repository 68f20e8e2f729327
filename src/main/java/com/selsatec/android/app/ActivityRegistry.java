/*
 * Keeps a process-wide list of live activities behind a lazily created singleton. register and
 * unregister edit the list under the lock, and finishAll empties it and finishes what it held.
 */
package com.selsatec.android.app;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

/**
 * 已打开Activity的注册表：Activity创建时登记、销毁时注销，注销会话时可一次关闭全部。
 */
public class ActivityRegistry {
	private static ActivityRegistry instance = null;

	private final ArrayList<Activity> activities = new ArrayList<Activity>();

	public static synchronized ActivityRegistry getInstance() {
		if (instance == null)
			instance = new ActivityRegistry();
		return instance;
	}

	public synchronized void register(Activity activity) {
		activities.add(activity);
	}

	public synchronized void unregister(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * 关闭所有已登记且尚未关闭的Activity，并清空注册表.
	 */
	public void finishAll(Context context) {
		ArrayList<Activity> open;
		// Snapshot and clear under the lock, then finish outside it; later unregister calls for
		// these activities find nothing to remove.
		synchronized (this) {
			open = new ArrayList<Activity>(activities);
			activities.clear();
		}
		for (Activity a : open) {
			if (!a.isFinishing())
				a.finish();
		}
	}
}
