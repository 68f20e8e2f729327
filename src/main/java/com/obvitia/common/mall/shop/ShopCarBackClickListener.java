/*
 * Closes the cart screen when its back button is clicked.
 */
package com.obvitia.common.mall.shop;

import android.view.View;

class ShopCarBackClickListener implements View.OnClickListener {

    final ShopCarActivity activity;

    ShopCarBackClickListener(ShopCarActivity activity) {
	this.activity = activity;
    }

    @Override
    public void onClick(View v) {
	activity.finish();
    }

}
