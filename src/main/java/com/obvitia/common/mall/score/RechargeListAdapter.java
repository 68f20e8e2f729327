/*
 * A RechargeHistoryAdapter that, after each data change, hides RechargeActivity's empty-list hint
 * when there are items and shows it when the list is null or empty.
 */
package com.obvitia.common.mall.score;

import android.app.Activity;
import android.view.View;

import com.obvitia.common.mall.shop.adapter.RechargeHistoryAdapter;

class RechargeListAdapter extends RechargeHistoryAdapter {
	final RechargeActivity activity;
	RechargeListAdapter(RechargeActivity activity, Activity a) {
		super(a);
		this.activity = activity;
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		if(items != null && items.size() > 0) {
			activity.emptyHintLayout.setVisibility(View.GONE);
		} else {
			activity.emptyHintLayout.setVisibility(View.VISIBLE);
		}
	}
}
