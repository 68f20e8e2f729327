/*
 * Moves the main screen's indicator dots to the newly selected gallery position. When nothing is
 * selected, the dots are left as they are.
 */
package com.obvitia.common;

import android.view.View;
import android.widget.AdapterView;

/**
 * 商品特征画廊选中项变化时，焦点指示跟着移动.
 */
class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {
	final MainActivity.EntranceController controller;

	SpinnerSelectListener(MainActivity.EntranceController controller) {
		this.controller = controller;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		controller.indicationDots.setIndex(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
