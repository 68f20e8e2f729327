/*
 * Opens the cart screen from whichever activity it is given, such as the order management screen.
 */
package com.obvitia.common.mall.shop;

import android.app.Activity;
import android.view.View;

import com.obvitia.common.CommonIntents;

public class ShopCarOpenClickListener implements View.OnClickListener {

    final Activity activity;

    public ShopCarOpenClickListener(Activity activity) {
	this.activity = activity;
    }

    @Override
    public void onClick(View v) {
	activity.startActivity(CommonIntents.shopCarIntent(activity));
    }

}
