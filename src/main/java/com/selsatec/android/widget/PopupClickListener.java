/*
 * Dismisses the owning BasePopupWindow on any click; BasePopupWindow.createClickListener returns
 * one of these listeners.
 */
package com.selsatec.android.widget;

import android.view.View;

/**
 * PopupWindow的按钮点击事件监听，点击即关闭PopupWindow。
 */
class PopupClickListener implements View.OnClickListener {
	/** 所属的PopupWindow */
	final BasePopupWindow popup;
	
	PopupClickListener(BasePopupWindow popup) {
		this.popup = popup;
	}
	
	@Override
	public void onClick(View v) {
		popup.dismiss();
	}
}
