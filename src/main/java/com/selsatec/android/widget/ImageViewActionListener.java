/*
 * Forwards any click to the image viewer activity's onActionButtonClick, whichever view was
 * clicked.
 */
package com.selsatec.android.widget;

import android.view.View;

/**
 * 图片查看界面中按钮的点击事件
 */
class ImageViewActionListener implements View.OnClickListener {
	final ImageViewActivity activity;
	
	ImageViewActionListener(ImageViewActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.onActionButtonClick();
	}
}
