/*
 * Bound to a FindFriendFormActivity at construction, but onCheckedChanged is empty, so whatever
 * box it listens to never changes the form.
 */
package com.obvitia.rainbowchat.logic.sns;

import android.widget.CompoundButton;

class FindFriendOfflineCheckListener implements CompoundButton.OnCheckedChangeListener 
	{
		
		 final FindFriendFormActivity activity;
		
		 FindFriendOfflineCheckListener(FindFriendFormActivity activity1) {
				activity = activity1;
			}
		
		/**
		 * Every check change is ignored here.
		 */
		@Override
		public void onCheckedChanged(CompoundButton arg0, boolean arg1) 
		{
			
		}
	}
