/*
 * Listener that holds a FindFriendFormActivity, but its onCheckedChanged body is empty, so
 * toggling the box it is set on changes nothing.
 */
package com.obvitia.rainbowchat.logic.sns;

import android.widget.CompoundButton;

class FindFriendFemaleCheckListener implements CompoundButton.OnCheckedChangeListener {
		
	    final FindFriendFormActivity activity;
		
	    FindFriendFemaleCheckListener(FindFriendFormActivity activity1) {
				activity = activity1;
			}
		/**
		 * Check changes reach this listener and are dropped.
		 */
		@Override
		public void onCheckedChanged(CompoundButton arg0, boolean arg1) {}
	}
