/*
 * Rotates the viewer's image by -90 degrees (left), and does nothing while currentImage is null.
 */
package com.selsatec.android.widget;

import android.view.View;

/**
 * 查看图像时向左旋转90度的事件
 */
class RotateLeftListener implements View.OnClickListener {
	final ImageViewActivity activity;
	
	RotateLeftListener(ImageViewActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View arg0) {
		if (activity.currentImage == null) {
			return;
		}
		activity.rotateImage(-90);
	}
}
