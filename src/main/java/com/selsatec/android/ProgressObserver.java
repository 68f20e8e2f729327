/*
 * Forwards each observed update to the progress task. The data must be a non-null Integer, since
 * it is cast and unboxed.
 */
package com.selsatec.android;

import java.util.Observable;
import java.util.Observer;

class ProgressObserver implements Observer {
	final ProgressHelper.ProgressTask task;

	ProgressObserver(ProgressHelper.ProgressTask progressTask) {
		task = progressTask;
	}

	@Override
	public void update(Observable observable, Object data) {
		int progress = ((Integer) data).intValue();
		task.publishProgress(progress);
	}
}
