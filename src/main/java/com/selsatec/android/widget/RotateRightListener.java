/*
 * Asks the image viewer to rotate its image by +90 degrees (right), without checking currentImage
 * first.
 */
package com.selsatec.android.widget;

import android.view.View;

/**
 * 查看图像时向右旋转90度的事件
 */
class RotateRightListener implements View.OnClickListener {
	final ImageViewActivity activity;
	
	RotateRightListener(ImageViewActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View arg0) {
		activity.rotateImage(90);
	}
}
