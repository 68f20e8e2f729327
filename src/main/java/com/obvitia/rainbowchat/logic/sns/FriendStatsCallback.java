/*
 * Extends CountLoadTask for one friend uid and writes the loaded counts into
 * FriendInfoFormActivity's photo and voice rows. A row and its count are shown only when the count
 * is positive; otherwise the row is hidden.
 */
package com.obvitia.rainbowchat.logic.sns;

import android.content.Context;
import android.view.View;

import com.obvitia.rainbowchat.logic.profile.ProfileTasks.CountLoadTask;

/**
 * 显示好友的相关统计数据
 */
class FriendStatsCallback extends CountLoadTask
{
	/**
	 * Reads and writes the activity's package-visible views directly, so the views must exist
	 * before the counts arrive.
	 */
	final FriendInfoFormActivity activity;
	
	FriendStatsCallback(FriendInfoFormActivity activity, Context context, String friend_uid)
	{
		super(context, friend_uid);
		this.activity = activity;
	}

	@Override
	protected void onPhotosCountLoaded(int totalCount)
	{
		// Zero or a negative count hides the whole row and leaves the count text as it was, e.g. 0
		// photos gives photosLayout GONE.
		if(totalCount > 0)
		{
			activity.photosLayout.setVisibility(View.VISIBLE);
			// Appending to an empty string turns the int into its decimal text, e.g. 12 becomes
			// "12".
			activity.photosCountView.setText(totalCount+"");
		}
		else
		{
			activity.photosLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onVoicesCountLoaded(int totalCount)
	{
		if(totalCount > 0)
		{
			activity.voicesLayout.setVisibility(View.VISIBLE);
			activity.voicesCountView.setText(totalCount+"");
		}
		else
		{
			activity.voicesLayout.setVisibility(View.GONE);
		}
	}
}
