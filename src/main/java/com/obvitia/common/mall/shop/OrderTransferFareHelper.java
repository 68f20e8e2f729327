/*
 * Connects the fare view to the order amounts by writing each reported fare into the activity's
 * amount view as the transfer fare.
 */
package com.obvitia.common.mall.shop;

import android.app.Activity;

class OrderTransferFareHelper extends OrderTransferFareView
{
    final OrderComfirmActivity activity;

    OrderTransferFareHelper(OrderComfirmActivity activity, Activity context)
    {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onFareChanged(double fare)
    {
        this.activity.totalHelper.setTransferFare(fare);
    }
}
