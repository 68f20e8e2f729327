/*
 * For each touch, reads the top edge of the anchor view inside the popup content. On finger-up
 * above that edge it dismisses the popup, and it consumes every event.
 */
package com.selsatec.android.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * PopupWindow的Touch事件监听，触屏位置在Anchor View上方时关闭PopupWindow.
 * <li>触摸事件总是被消费，不传给下层的View。
 */
class PopupTouchListener implements View.OnTouchListener {
	/** 所属的PopupWindow */
	final BasePopupWindow popup;

	PopupTouchListener(BasePopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 取得Anchor View的上边缘y坐标
		int top = popup.contentView.findViewById(popup.anchorId).getTop();
		// getY is relative to the touched content view and getTop to the anchor's parent; anchorId
		// must exist in the content layout.
		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// 点击PopupWindow区域外时自动关闭PopupWindow
			if (y < top) {
				popup.dismiss();
			}
		}
		return true;
	}
}
