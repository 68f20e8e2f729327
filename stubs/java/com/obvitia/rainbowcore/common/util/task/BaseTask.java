// Stand-in for the IM client library (com.obvitia.rainbowcore): the background task that the app's IM
// senders extend (doInBackground returns the send code, onPostExecute gets it on the main thread).
package com.obvitia.rainbowcore.common.util.task;

import android.content.Context;
import android.os.AsyncTask;

public abstract class BaseTask extends AsyncTask<Object, Integer, Integer>
{
	protected Context context;

	public BaseTask(Context context)
	{
		this.context = context;
	}
}
