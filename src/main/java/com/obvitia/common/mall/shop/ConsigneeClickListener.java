/*
 * Handles the choose-address button. When the application has no user, it starts the bootstrap
 * flow. Otherwise it opens the shipping address screen for a result with request code 990, which
 * OrderConsigneeView.onActivityResult matches.
 */
package com.obvitia.common.mall.shop;

import android.view.View;

import com.obvitia.common.BaseApplication;
import com.obvitia.common.CommonIntents;

class ConsigneeClickListener implements View.OnClickListener
{
    final OrderConsigneeView view;

    ConsigneeClickListener(OrderConsigneeView view)
    {
        this.view = view;
    }

    @Override
    public void onClick(View v)
    {
        if (!BaseApplication.from(this.view.activity).getApplicationBase().hasUser())
            BaseApplication.from(this.view.activity).getApplicationBase().onBootstrap(this.view.activity);
        else
            this.view.activity.startActivityForResult(CommonIntents.shippingAddressIntent(this.view.activity, this.view.consignee), 990);
    }
}
