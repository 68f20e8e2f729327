/*
 * Starts the payment screen for the order held by an OrderConfirmResultActivity whenever the
 * attached view is clicked.
 */
package com.obvitia.common.mall.shop;

import android.content.Intent;
import android.view.View;

import com.obvitia.common.CommonIntents;
import com.obvitia.common.CommonPaymentActivity;

class PaymentClickListener implements View.OnClickListener{
	final OrderConfirmResultActivity activity;
	
	PaymentClickListener(OrderConfirmResultActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view){
		Intent intent = CommonIntents.paymentIntent(
				activity,
				activity.order, 
				null,
				CommonPaymentActivity.DEVICE_TYPE);
		
		// Request code 0 sends the payment screen's result back to this confirmation activity's
		// onActivityResult.
		activity.startActivityForResult(intent,0);
	}	
}
