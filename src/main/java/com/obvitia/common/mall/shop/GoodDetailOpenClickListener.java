/*
 * Opens the shopping cart screen from the good detail activity, using the intent built by
 * CommonIntents.shopCarIntent.
 */
package com.obvitia.common.mall.shop;

import android.view.View;

import com.obvitia.common.CommonIntents;

class GoodDetailOpenClickListener implements View.OnClickListener
{
    final GoodDetailActivity activity;

    GoodDetailOpenClickListener(GoodDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        this.activity.startActivity(CommonIntents.shopCarIntent(activity));
    }
}
