/*
 * Adds one unit of the shown good to the cart when the add button is clicked, but only once a
 * color is selected. It shows the cart badge, raises the shared static cart count and shows a
 * confirmation toast built from the device name and the count that addToCart returns.
 */
package com.obvitia.common.mall.shop;

import android.view.View;
import android.widget.TextView;

import com.obvitia.common.R;
import com.selsatec.android.widget.util.WidgetUtils;

import java.text.MessageFormat;

class AddToShopCarClickListener implements View.OnClickListener
{
    final GoodDetailActivity activity;

    AddToShopCarClickListener(GoodDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // When no color is selected, the click does nothing here.
        if (this.activity.checkColorSelected())
        {
            int count = this.activity.addToCart(1);
            if (this.activity.shopcarCountView.getVisibility() != View.VISIBLE)
                this.activity.shopcarCountView.setVisibility(View.VISIBLE);
            // The pre-increment raises the static counter before it is shown, so a count of 3
            // becomes 4 and the badge reads 4. The count is static, so every instance of the
            // activity shares it.
            this.activity.shopcarCountView.setText(new StringBuilder(String.valueOf(++GoodDetailActivity.shopcarCount)).toString());
            // MessageFormat puts the device short name in argument 0 and the count in argument 1
            // of the localized pattern.
            WidgetUtils.showToast(this.activity, MessageFormat.format(this.activity.getResourceString(R.string.common_mall_shop_good_detail_add_shop_car_toast), this.activity.device.getDevice_short_name(), count), WidgetUtils.ToastType.OK);
        }
    }
}
