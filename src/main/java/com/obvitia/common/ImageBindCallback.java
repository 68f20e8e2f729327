/*
 * Puts a downloaded feature image into its ImageView, then notifies the gallery adapter so the
 * gallery redraws with the new bitmap.
 */
package com.obvitia.common;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.selsatec.android.widget.ImageLoader;

/**
 * 商品特征图片下载完成后显示到画廊.
 */
class ImageBindCallback extends ImageLoader.ImageLoadListener {
	final MainActivity.EntranceController.FeatureGalleryAdapter adapter;

	ImageBindCallback(MainActivity.EntranceController.FeatureGalleryAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onLoaded(ImageView imageView, Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
		adapter.notifyDataSetChanged();
	}
}
