/*
 * A Handler bound to RechargeActivity whose handleMessage only defers to the base Handler
 * behaviour.
 */
package com.obvitia.common.mall.score;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class RechargeHandler extends Handler {
	
	final RechargeActivity activity;
	RechargeHandler(RechargeActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
        super.handleMessage(msg);
	}

}
