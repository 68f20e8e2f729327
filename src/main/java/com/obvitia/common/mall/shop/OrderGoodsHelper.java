package com.obvitia.common.mall.shop;

import android.app.Activity;

class OrderGoodsHelper extends OrderGoodsListView
{
    final OrderComfirmActivity activity;

    OrderGoodsHelper(OrderComfirmActivity activity, Activity context)
    {
        // set before super(): the superclass constructor already calls onTotalChanged
        this.activity = activity;
        super(context);
    }

    @Override
    protected void onTotalChanged(double total)
    {
        this.activity.totalHelper.setGoodsAmount(total);
    }
}
