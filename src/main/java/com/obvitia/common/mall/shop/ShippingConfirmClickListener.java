/*
 * Handles the shipping form's confirm button. When validateForm passes, it returns the collected
 * consignee as an intent extra with RESULT_OK and closes the screen. Otherwise only the validation
 * toast appears.
 */
package com.obvitia.common.mall.shop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ShippingConfirmClickListener implements View.OnClickListener {

    final OrderConfirmShippingAddressActivity activity;

    ShippingConfirmClickListener(
	    OrderConfirmShippingAddressActivity activity) {
	this.activity = activity;
    }

    @Override
    public void onClick(View v) {
	if (activity.validateForm()) {
	    Intent intent = new Intent();

	    intent.putExtra("__consignee$info$dto__", activity.collectConsignee());

	    activity.setResult(Activity.RESULT_OK, intent);

	    activity.finish();
	}
    }
}
