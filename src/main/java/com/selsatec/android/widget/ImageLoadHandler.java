/*
 * Reports the result of a background image load to an ImageLoadListener on this handler's thread.
 * A message with what 0 carries the decoded Bitmap in obj and calls onLoaded; what -1 calls
 * onLoadFailed; any other code is ignored. Each instance is tied to a single image key, listener
 * and ImageView.
 */
package com.selsatec.android.widget;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

/**
 * 图片加载结束后回调的Handler.
 */
class ImageLoadHandler extends Handler {
	/** 图片的Key */
	private final String imageKey;
	/** 图片加载回调 */
	private final ImageLoader.ImageLoadListener callback;
	/** 图片所属的VIew */ 
	private final ImageView imageView;
	
	final ImageLoader owner ;

	ImageLoadHandler(ImageLoader loader, String imageKey, ImageLoader.ImageLoadListener callback, ImageView image) {
		owner = loader;
		this.imageKey = imageKey;
		this.callback = callback;
		this.imageView = image;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) { // 显示到UI
			Log.d(ImageLoader.TAG, "【ABL】》》》》》》》图片"+imageKey+"从网络加载完成，即将显示到UI上.");
			// msg.obj is cast to Bitmap, matching the what 0 message that ImageLoadThread sends
			// with the decoded bitmap.
			callback.onLoaded(imageView, (Bitmap) msg.obj);
		} else if(msg.what == -1){
			// 加载失败
			Log.d(ImageLoader.TAG, "【ABL】》》》》》》》图片"+imageKey+"从网络加载失败了！");
			callback.onLoadFailed(imageView);
		}
	}
}
