/*
 * AsyncTask.publishProgress is protected and final, so ProgressTask adds a package-visible method
 * through which classes in this package can publish progress for it.
 */
package com.selsatec.android;

import android.os.AsyncTask;

/**
 * 带进度的后台任务.
 */
public class ProgressHelper {
	/** 进度（0-100）可由任务之外的来源（如{@link ProgressObserver}）发布的后台任务 */
	public static abstract class ProgressTask extends AsyncTask<Object, Integer, Object> {
		/** 发布进度，之后在UI线程的onProgressUpdate中收到 */
		void publishProgress(int progress) {
			super.publishProgress(progress);
		}
	}
}
