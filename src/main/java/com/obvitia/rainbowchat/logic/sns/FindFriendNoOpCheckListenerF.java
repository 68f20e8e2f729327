package com.obvitia.rainbowchat.logic.sns;

import android.widget.CompoundButton;

class FindFriendNoOpCheckListenerF implements CompoundButton.OnCheckedChangeListener 
	{
		
		 final FindFriendFormActivity activity;
		
		 FindFriendNoOpCheckListenerF(FindFriendFormActivity activity1) {
				activity = activity1;
			}
		/**
		 * Nothing happens on any check change.
		 */
		@Override
		public void onCheckedChanged(CompoundButton arg0, boolean arg1) {}
	}
