/*
 * Runs VoiceRecordPanel.deleteExpiredTempFiles on an AsyncTask background thread, so listing and
 * deleting files stays off the UI thread. It reports no progress and returns null.
 */
package com.obvitia.rainbowchat.logic.chat.voice;

import android.content.Context;
import android.os.AsyncTask;

class CleanTempFilesTask extends AsyncTask<Object, Object, Object>{
	private final Context context;
	private final long maxAgeMillis;
	private final String prefix;
	
	CleanTempFilesTask(Context context, long maxAgeMillis, String prefix){
		this.context = context;
		this.maxAgeMillis = maxAgeMillis;
		this.prefix = prefix;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		VoiceRecordPanel.deleteExpiredTempFiles(context, this.maxAgeMillis, this.prefix);

    	return null;
	}
}
