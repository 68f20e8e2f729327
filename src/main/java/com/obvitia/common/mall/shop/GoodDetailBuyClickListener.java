/*
 * Handles the buy button on a good's detail screen. Without a signed-in user it starts the
 * application's bootstrap flow. With a user, and only if checkColorSelected passes, it adds one
 * unit to the cart and opens order confirmation.
 */
package com.obvitia.common.mall.shop;

import android.view.View;

import com.obvitia.common.BaseApplication;
import com.obvitia.common.CommonIntents;

class GoodDetailBuyClickListener implements View.OnClickListener {

    final GoodDetailActivity activity;

    GoodDetailBuyClickListener(GoodDetailActivity activity) {
	this.activity = activity;
    }

    @Override
    public void onClick(View v) {
	if (BaseApplication.from(activity).getApplicationBase().hasUser() == false) {
	    BaseApplication.from(activity).getApplicationBase().onBootstrap(
		    activity);
	} else if (activity.checkColorSelected()) {
	    activity.addToCart(1);
	    activity.startActivity(CommonIntents.orderConfirmIntent(activity));
	}
    }
}
