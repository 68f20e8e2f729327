/*
 * Loads the user's photo and voice counts through CountLoadTask and writes them into
 * UserActivity's count text views.
 */
package com.obvitia.rainbowchat.logic.more;

import android.content.Context;

class UserCountLoadTask extends com.obvitia.rainbowchat.logic.profile.ProfileTasks.CountLoadTask
{
	final UserActivity activity;
	
	UserCountLoadTask(UserActivity activity, Context context, String userUID)
		{
			super(context, userUID);
			this.activity = activity;
		}

		@Override
		protected void onPhotosCountLoaded(int count)
		{
			// Only positive counts are written; a zero leaves the text view as the layout or an
			// earlier result set it.
			if (count > 0)
				activity.photosCountText.setText(String.valueOf(count));
		}

		@Override
		protected void onVoicesCountLoaded(int count)
		{
			if (count > 0)
				activity.voicesCountText.setText(String.valueOf(count));		}
}
