/*
 * Downloads one image on a background thread into the owner's cache directory and decodes it. It
 * stores a soft reference to the bitmap in the owner's imageCache under its key, then reports to a
 * Handler. While the download runs, the key sits in the owner's loadingKeys. The handler gets
 * exactly one message per run: what 0 with the bitmap on success, or what -1 from the finally
 * block otherwise.
 */
package com.selsatec.android.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.selsatec.android.BitmapHelper;
import com.selsatec.android.FileDownloader;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.Observer;

/**
 * 从网络加载图片的线程.
 */
class ImageLoadThread extends Thread {
	
	/** 图片在缓存中的Key */
	private final String key;
	/** 图片加载回调的Handler */
	private final Handler handler;
	/** 图片的URL */
	private final String url;
	/** 图片下载完成时通知的Observer */
	private final Observer observer;
	/** 加载的图片是否需要压缩 */
	private final boolean scaled;
	/** 图片压缩时的宽度 */
	private final int reqWidth;
	/** 图片压缩时的高度 */
	private final int reqHeight;
	
	final ImageLoader owner ;

	ImageLoadThread(ImageLoader loader, String key, Handler handler, String imageUrl, Observer observer, 
			boolean scaled, int reqWidth, int reqHeight) {
		owner = loader;
		this.key = key;
		this.handler = handler;
		this.url = imageUrl;
		this.observer = observer;
		this.scaled = scaled;
		this.reqWidth = reqWidth;
		this.reqHeight = reqHeight;
	}
	
	@Override
	public void run() {
		boolean suc = false;
		owner.loadingKeys.add(key);
		try {
			Bitmap bitmap = null;
			File cache = new File(owner.cacheDirPath);
			// result[0] is read as the saved file path and result[2] as the original name; fewer
			// than three entries counts as failure.
			Object[] result = FileDownloader.download(url, cache.getAbsolutePath(), 0, null, false);
			if (result != null && result.length >= 3) {
				String filePath = (String) result[0];
				String orgName = (String) result[2];
				if (observer != null) {
					// The observer receives the original name even if decoding fails afterwards.
					observer.update(null, orgName);
				}
				if (filePath != null) {
					// 需要压缩时按目标宽高计算解码参数
					BitmapFactory.Options opts = null;
					if (scaled) {
						// When scaled is set, the decode options come from BitmapHelper for
						// reqWidth by reqHeight; otherwise null options decode at full size.
						opts = BitmapHelper.createDecodeOptions(filePath, reqWidth, reqHeight);
					} 
					
					bitmap = BitmapFactory.decodeFile(filePath, opts);
					if (bitmap != null) {
						// The SoftReference lets the runtime clear the cached bitmap under memory
						// pressure.
						owner.imageCache.put(key, new SoftReference<Bitmap>(bitmap));
						Message msg = handler.obtainMessage(0, bitmap);
						handler.sendMessage(msg);
						suc = true;
					}
				}
			}
		} catch (Exception e) {
			Log.d(ImageLoader.TAG, e.getMessage(), e);
		} finally {
			// suc stays false for a null result, a null path, a null bitmap or any caught
			// exception, so the failure is posted once in each of these cases.
			if(!suc){
				Message msg = handler.obtainMessage(-1, null);
				handler.sendMessage(msg);
			}
		}
		// Reached after both success and caught exceptions, so the key leaves loadingKeys once
		// loading ends.
		owner.loadingKeys.remove(key);
	}
}
