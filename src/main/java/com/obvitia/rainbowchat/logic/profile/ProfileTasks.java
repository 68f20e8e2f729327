package com.obvitia.rainbowchat.logic.profile;

import android.content.Context;
import android.os.AsyncTask;

import com.obvitia.rainbowchat.ServiceRegistry;
import com.selsatec.epc.core.dto.DataFromServer;
import com.selsatec.epc.query.DataQuery;

import java.util.Vector;

/**
 * Background tasks of the profile (photos and voices) screens.
 */
public class ProfileTasks
{
	/**
	 * Counts a user's profile photos (missu_users_binary res_type 0) and voices (res_type 1) and hands
	 * each count to its hook on the UI thread; a failed query gives 0.
	 */
	public static abstract class CountLoadTask extends AsyncTask<Object, Object, int[]>
	{
		protected final Context context;
		private final String uid;

		public CountLoadTask(Context context, String uid)
		{
			this.context = context;
			this.uid = uid;
		}

		@Override
		protected int[] doInBackground(Object... params)
		{
			// The query channel takes plain SQL text, so only a numeric uid is put into it.
			if(uid == null || !uid.matches("\\d+"))
				return new int[] {0, 0};
			return new int[] {count(0), count(1)};
		}

		private int count(int resType)
		{
			try
			{
				DataFromServer dfs = DataQuery.queryData(ServiceRegistry.getInstance().getDefaultService()
						, "select count(*) from missu_users_binary where user_uid='" + uid + "' and res_type=" + resType);
				Vector<Vector<String>> rows = (Vector<Vector<String>>) dfs.getReturnValue();
				return dfs.isSuccess() && rows != null && !rows.isEmpty() ? Integer.parseInt(rows.get(0).get(0)) : 0;
			}
			catch (Exception e)
			{
				return 0;
			}
		}

		@Override
		protected void onPostExecute(int[] counts)
		{
			onPhotosCountLoaded(counts[0]);
			onVoicesCountLoaded(counts[1]);
		}

		protected abstract void onPhotosCountLoaded(int count);

		protected abstract void onVoicesCountLoaded(int count);
	}
}
