/*
 * Runs the checks for an order in a fixed order before submitting. A user must exist, or the
 * bootstrap flow starts. The goods list must not be empty, and payment must be valid, or the
 * payment select button's click action runs. A transfer fare must be chosen. The first failed
 * check stops the rest, and SubmitTask runs only when all of them pass.
 */
package com.obvitia.common.mall.shop;

import android.view.View;

import com.obvitia.common.BaseApplication;
import com.obvitia.common.R;
import com.selsatec.android.widget.util.WidgetUtils;

class OrderSubmitClickListener implements View.OnClickListener
{
    final OrderComfirmActivity activity;

    OrderSubmitClickListener(OrderComfirmActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        if (!BaseApplication.from(activity).getApplicationBase().hasUser())
            BaseApplication.from(activity).getApplicationBase().onBootstrap(activity);
        else if (!this.activity.goodsHelper.hasGoods())
            WidgetUtils.showToast(this.activity, R.string.common_mall_shop_order_confirm_good_list_validate, WidgetUtils.ToastType.INFO);
        else if (!this.activity.paymentHelper.isValid())
            this.activity.paymentHelper.getSelectButton().performClick();
        else if (!this.activity.shippingHelper.hasFare())
            WidgetUtils.showToast(this.activity, R.string.common_mall_shop_order_confirm_transfer_fare_validate, WidgetUtils.ToastType.INFO);
        else
            this.activity.new SubmitTask().execute();
    }
}
