/*
 * When the random-search option becomes checked, shows the random-search layout and hides the
 * strict-search layout of FindFriendFormActivity.
 */
package com.obvitia.rainbowchat.logic.sns;

import android.view.View;
import android.widget.CompoundButton;

class FindFriendRandomCheckListener implements CompoundButton.OnCheckedChangeListener {

        final FindFriendFormActivity activity;
		
        FindFriendRandomCheckListener(FindFriendFormActivity activity1) {
        	activity = activity1;
        }
		
		@Override
		public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
			// Only the checked transition is handled; the strict-search listener shows its own
			// layout when that option is checked.
			if (arg1) {
				activity.randomSearchLayout.setVisibility(View.VISIBLE);
				activity.strictSearchLayout.setVisibility(View.GONE);
			}
		}
	}
