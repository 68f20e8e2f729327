/*
 * Starts the PayPal SDK payment screen in USD for whichever record orderType selects, using
 * request code 999 so that CommonPaymentActivity routes the reply to onPaymentResult.
 */
package com.obvitia.common;

import android.view.View;

/**
 * 设备购物结算支付动作监听器
 */
class OrderPayClickListener implements View.OnClickListener {
	final CommonPaymentActivity activity;
	
	OrderPayClickListener(CommonPaymentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if(activity.orderType.equals(CommonPaymentActivity.DEVICE_TYPE)){//设备购物支付
			// Example: order id 1001 gives the description "Order num: 1001".
			String orderNumInfo = "Order num: " + activity.order.getOrder_id();
			
			activity.startActivityForResult(
					PayPalIntents.paymentActivityIntent(activity, activity.order.getOrder_total(), "USD", orderNumInfo),
					999);
		}else if(activity.orderType.equals(CommonPaymentActivity.INTEGRAL_TYPE)){//满币充值支付
			// The description is the history token and the user token joined by '_'.
			String orderNumInfo=this.activity.rechargeHistory.getHistory_token()+"_"+
					BaseApplication.from(activity).getApplicationBase().getUserToken();
			activity.startActivityForResult(
					PayPalIntents.paymentActivityIntent(activity,this.activity.rechargeHistory.getHistory_amount(), "USD", orderNumInfo),
					999);
		}
	}
}
