/*
 * Closes the order management screen when its back button is clicked.
 */
package com.obvitia.common.mall.shop;

import android.view.View;

class OrderManageBackClickListener implements View.OnClickListener {

    final OrderManageActivity activity;

    OrderManageBackClickListener(OrderManageActivity activity) {
	this.activity = activity;
    }

    @Override
    public void onClick(View v) {
	activity.finish();
    }
}
