package com.obvitia.common.mall.shop;

import android.app.Activity;

class OrderGoodsHelper extends OrderGoodsListView
{
    OrderGoodsHelper(OrderComfirmActivity activity, Activity context)
    {
        super(context);
    }

    @Override
    protected void onTotalChanged(double total)
    {
        // the superclass constructor already calls this, so it reads the superclass's activity (set first there)
        ((OrderComfirmActivity) this.activity).totalHelper.setGoodsAmount(total);
    }
}
