/*
 * Opens the recharge screen from a gift panel's recharge button.
 */
package com.obvitia.rainbowchat.logic.chat.gift;

import android.content.Intent;
import android.view.View;

import com.obvitia.common.mall.score.RechargeActivity;

/**
 * “充值”按钮的事件监听器。
 */
class OpenRechargeClickListener implements View.OnClickListener
{

	final AbstractGiftPanel panel;

	OpenRechargeClickListener(AbstractGiftPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void onClick(View v)
	{
		Intent i = new Intent(panel.activity, RechargeActivity.class);
		// Started for a result with request code 998, so the recharge result is delivered to the
		// panel activity's onActivityResult.
		panel.activity.startActivityForResult(i, 998);
	}
}
