package com.obvitia.rainbowchat.logic.sns;

import android.widget.CompoundButton;

class FindFriendNoOpCheckListenerE implements CompoundButton.OnCheckedChangeListener 
	{
		
		 final FindFriendFormActivity activity;
		
		 FindFriendNoOpCheckListenerE(FindFriendFormActivity activity1) {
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
