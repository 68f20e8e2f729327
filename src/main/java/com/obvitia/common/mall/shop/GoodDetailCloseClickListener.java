/*
 * Closes the good detail screen by finishing its activity when the bound view is clicked.
 */
package com.obvitia.common.mall.shop;

import android.view.View;

class GoodDetailCloseClickListener implements View.OnClickListener
{
    final GoodDetailActivity activity;

    GoodDetailCloseClickListener(GoodDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        this.activity.finish();
    }
}
