/*
 * Looks up the user who sent a friend request by starting EmailOrUidSearchTask with that
 * requester's uid.
 */
package com.obvitia.rainbowchat.logic.sns;

import android.view.View;

class SearchFriendClickListener implements View.OnClickListener {
			
        final FriendReqProcessActivity activity;
		
		SearchFriendClickListener(FriendReqProcessActivity activity1) {
			activity = activity1;
		}
		@Override
		public void onClick(View arg0) {
			// The false flag marks the input as not an e-mail, so no mail is passed and the uid is
			// used.
			new FindFriendFormActivity_all.EmailOrUidSearchTask(activity).execute(false,null,activity.requestEntity.getUser_uid());
		}
	}
