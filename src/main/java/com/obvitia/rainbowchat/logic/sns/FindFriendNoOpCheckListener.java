/*
 * Receives check-state changes on the find-friend form and ignores them. The body is empty, so it
 * has no effect on the activity.
 */
package com.obvitia.rainbowchat.logic.sns;

import android.widget.CompoundButton;

class FindFriendNoOpCheckListener implements CompoundButton.OnCheckedChangeListener {
		
        final FindFriendFormActivity activity;
		
        FindFriendNoOpCheckListener(FindFriendFormActivity activity1) {
			activity = activity1;
		}
		
		@Override
		public void onCheckedChanged(CompoundButton arg0, boolean arg1) {}
	}
