/*
 * Handles the cart's delete-all button: a click shows a confirmation dialog with the delete-all
 * prompt and passes a ShopCarClearAllCallback built around this listener as the dialog's callback.
 */
package com.obvitia.common.mall.shop;

import android.view.View;

import com.obvitia.common.R;
import com.selsatec.android.widget.util.WidgetUtils;

class DeleteAllClickListener implements View.OnClickListener {
    final ShopCarActivity.ShopCarAdapter adapter;

    DeleteAllClickListener(ShopCarActivity.ShopCarAdapter adapter) {
	this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
	WidgetUtils.showConfirmDialog(adapter.inflater.getContext(),
		adapter.getShopCarActivity().getResourceString(R.string.common_mall_shop_shop_car_sure_delete_all),
		new ShopCarClearAllCallback(this));
    }
}
