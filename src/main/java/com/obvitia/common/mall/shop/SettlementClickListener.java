/*
 * Opens the order confirmation screen from the cart when the settlement button is clicked.
 */
package com.obvitia.common.mall.shop;

import android.view.View;

import com.obvitia.common.CommonIntents;

class SettlementClickListener implements View.OnClickListener {

    final ShopCarActivity activity;

    SettlementClickListener(ShopCarActivity activity) {
	this.activity = activity;
    }

    @Override
    public void onClick(View v) {
	activity.startActivity(CommonIntents.orderConfirmIntent(activity));
    }

}
