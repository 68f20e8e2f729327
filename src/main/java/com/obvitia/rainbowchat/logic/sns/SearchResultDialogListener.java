/*
 * Dialog button handler for UidSearchTask: opens the search-result screen for the task's uid,
 * using the task's context as the activity.
 */
package com.obvitia.rainbowchat.logic.sns;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.obvitia.rainbowchat.locale.IntentFactory;

	class SearchResultDialogListener implements DialogInterface.OnClickListener {
		
        final FindFriendFormActivity_all.UidSearchTask task;
		
		SearchResultDialogListener(FindFriendFormActivity_all.UidSearchTask task1) {
			task = task1;
		}

		@Override
		public void onClick(DialogInterface paramDialogInterface, int paramInt) {
			// The context is cast to Activity, so the task must have been created with an Activity
			// for this to work.
			Intent intent = IntentFactory.createSearchResultIntent(
					((Activity) task.context), 
					task.uid);
			((Activity) task.context).startActivity(intent); 
		}
}
