/*
 * When the strict-search option becomes checked, hides the random-search layout and shows the
 * strict-search layout, the mirror of FindFriendRandomCheckListener.
 */
package com.obvitia.rainbowchat.logic.sns;

import android.view.View;
import android.widget.CompoundButton;

// 精确搜索
	class FindFriendStrictCheckListener implements CompoundButton.OnCheckedChangeListener {
		
        final FindFriendFormActivity activity;
		
		FindFriendStrictCheckListener(FindFriendFormActivity activity1) {
			activity = activity1;
		}
		
		@Override
		public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
			// Unchecking is ignored; the random option's listener restores its own layout when
			// that option is checked.
			if (arg1) {
				activity.randomSearchLayout.setVisibility(View.GONE);
				activity.strictSearchLayout.setVisibility(View.VISIBLE);
			}
		}
	}
