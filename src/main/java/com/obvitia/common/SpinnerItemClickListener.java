/*
 * Opens the product portal screen when a feature image in the main screen's gallery is tapped. The
 * Feature's device id is looked up in the shared goods store.
 */
package com.obvitia.common;

import android.view.View;
import android.widget.AdapterView;

import com.obvitia.common.mall.shop.dto.Device;
import com.obvitia.common.mall.shop.dto.Feature;

/**
 * 点击商品特征图片：打开该商品的详情.
 */
class SpinnerItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity.EntranceController controller;

	SpinnerItemClickListener(MainActivity.EntranceController controller) {
		this.controller = controller;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Feature feature = (Feature) parent.getItemAtPosition(position);
		// The gallery's context is cast, so this listener works only where that context is a
		// MainActivity.
		MainActivity activity = (MainActivity) parent.getContext();
		Device device = BaseApplication.from(activity).getApplicationBase().getShopStore().findDevice(feature.getDevice_id());
		// If findDevice finds no product for the id, the tap does nothing.
		if (device != null) {
			activity.startActivity(CommonIntents.goodDetailPortalIntent(activity, device));
		}
	}
}
