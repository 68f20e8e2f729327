/*
 * Opens the friend-info screen for the find-result row that was tapped, using the entity from the
 * activity's friendList.
 */
package com.obvitia.rainbowchat.logic.sns;

import android.view.View;
import android.widget.AdapterView;

import com.obvitia.rainbowchat.locale.IntentFactory;
import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;

class FindListItemClickListener  implements AdapterView.OnItemClickListener {
    final FindListFormActivity activity;
		
	FindListItemClickListener(FindListFormActivity activity1) {
			activity = activity1;
		}
		
		/**
		 * The adapter position is shifted by one before indexing, so tapping row 1 opens
		 * friendList.get(0).
		 */
		@Override
		public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
				int paramInt, long paramLong) {
			// 列表位置减1后对应数据项
			RosterElementEntity reie = 
					 activity.friendList.get(paramInt - 1);
			// The chosen entity is passed into the intent, so the info screen shows it without a
			// further lookup.
			activity.startActivity(IntentFactory.createFriendInfoIntent(activity, reie));
		}
	}
