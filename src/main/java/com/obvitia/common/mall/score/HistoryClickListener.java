/*
 * Handles a click on the recharge-history button: with no signed-in user it hands the activity to
 * the application's bootstrap step, otherwise it opens RechargeHistoryActivity.
 */
package com.obvitia.common.mall.score;

import android.content.Intent;
import android.view.View;

import com.obvitia.common.BaseApplication;

class HistoryClickListener implements View.OnClickListener {
	final RechargeActivity activity;
	HistoryClickListener(RechargeActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		if (!BaseApplication.from(activity).getApplicationBase().hasUser()) {
			BaseApplication.from(activity).getApplicationBase().onBootstrap(activity);
		} else {
			Intent intent = new Intent(activity, RechargeHistoryActivity.class);
			activity.startActivity(intent);
		}
	}
}
