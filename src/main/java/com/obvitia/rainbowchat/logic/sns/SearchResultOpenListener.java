/*
 * Dialog button handler for EmailOrUidSearchTask: opens the search-result screen for the task's
 * uid, using the task's context as the activity.
 */
package com.obvitia.rainbowchat.logic.sns;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.obvitia.rainbowchat.locale.IntentFactory;

	class SearchResultOpenListener implements DialogInterface.OnClickListener {
		
        final FindFriendFormActivity_all.EmailOrUidSearchTask task;
		
		SearchResultOpenListener(FindFriendFormActivity_all.EmailOrUidSearchTask task1) {
			task = task1;
		}

		@Override
		public void onClick(DialogInterface paramDialogInterface, int paramInt) {
			// Needs an Activity context, as with SearchResultDialogListener; the uid comes from
			// the finished task.
			Intent intent = IntentFactory.createSearchResultIntent(
					((Activity) task.context), task.uid);
			((Activity) task.context).startActivity(intent);
		}
	}
