/*
 * Keeps the FindFriendFormActivity given to its constructor, yet its empty onCheckedChanged never
 * touches it, so a toggle has no effect.
 */
package com.obvitia.rainbowchat.logic.sns;

import android.widget.CompoundButton;

class FindFriendMaleCheckListener implements CompoundButton.OnCheckedChangeListener 
	{
		
		 final FindFriendFormActivity activity;
		
		 FindFriendMaleCheckListener(FindFriendFormActivity activity1) {
				activity = activity1;
			}
		/**
		 * Nothing happens on any check change.
		 */
		@Override
		public void onCheckedChanged(CompoundButton arg0, boolean arg1) {}
	}
