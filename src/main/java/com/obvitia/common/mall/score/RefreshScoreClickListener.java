/*
 * Handles the refresh button on the recharge screen. With a logged-in user it reloads the score
 * balance; otherwise it passes the screen to the host's onBootstrap, which by default closes it.
 */
package com.obvitia.common.mall.score;

import android.view.View;

import com.obvitia.common.BaseApplication;

class RefreshScoreClickListener implements View.OnClickListener {
	final RechargeActivity activity;
	RefreshScoreClickListener(RechargeActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		if (!BaseApplication.from(activity).getApplicationBase().hasUser()) {
			BaseApplication.from(activity).getApplicationBase().onBootstrap(activity);
		} else {
			activity.loadScoreBalance();
		}
	}
}
