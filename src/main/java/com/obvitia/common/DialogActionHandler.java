/*
 * Ties DeviceLoader's product-list loading task to the main screen. The controller shows a loading
 * indicator in onPrepare, hides it in onSuccess and redraws its views in onFinished.
 */
package com.obvitia.common;

import android.app.Activity;

import com.obvitia.common.mall.shop.model.DeviceLoader;

/**
 * 商城主界面加载商品列表：加载中显示进度，加载完成后刷新界面.
 */
class DialogActionHandler extends DeviceLoader.LoadDevicesTask {
	final MainActivity.EntranceController controller;

	DialogActionHandler(MainActivity.EntranceController controller, Activity activity, DeviceLoader deviceLoader) {
		super(activity, deviceLoader);
		this.controller = controller;
	}

	@Override
	protected void onPrepare() {
		controller.showLoading();
	}

	@Override
	protected void onSuccess() {
		controller.hideLoading();
	}

	@Override
	protected void onFinished() {
		controller.refreshViews();
	}
}
