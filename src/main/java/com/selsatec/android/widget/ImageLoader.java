/*
 * Looks for an image in three places, in order: an LRU memory cache of soft references, a file
 * named fileName in cacheDirPath, and finally a background ImageLoadThread that downloads the url.
 * That thread reports through an ImageLoadHandler built from the listener and the view.
 * loadingKeys allows one download per key at a time. The caller gets null whenever the image is
 * not available right away.
 */
package com.selsatec.android.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.selsatec.android.BitmapHelper;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Observer;
import java.util.Set;

/**
 * 图片加载器：先查内存缓存，再查缓存目录中的文件，都没有时在后台线程从网络下载到缓存目录，
 * 完成后在主线程通过{@link ImageLoadListener}交给界面.
 */
public class ImageLoader {
	public static final String TAG = ImageLoader.class.getSimpleName();

	/** 图片加载完成或失败时的回调（在主线程调用） */
	public static abstract class ImageLoadListener {
		public abstract void onLoaded(ImageView imageView, Bitmap bitmap);

		/** 加载失败，默认不做处理 */
		public void onLoadFailed(ImageView imageView) {
		}
	}

	/** 下载的图片保存目录 */
	final String cacheDirPath;
	/** 内存缓存，超过容量时丢弃最久未用的 */
	final Map<String, SoftReference<Bitmap>> imageCache;
	/** 正在下载中的图片的key */
	final Set<String> loadingKeys = Collections.synchronizedSet(new HashSet<String>());

	public ImageLoader(String cacheDirPath) {
		this(cacheDirPath, 128);
	}

	/**
	 * @param cacheCapacity 内存中最多缓存的图片数
	 */
	public ImageLoader(String cacheDirPath, final int cacheCapacity) {
		this.cacheDirPath = cacheDirPath;
		// accessOrder true puts the least recently used entry first, and removeEldestEntry drops
		// it once a put exceeds cacheCapacity. The map is wrapped so several threads can use it.
		this.imageCache = Collections.synchronizedMap(new LinkedHashMap<String, SoftReference<Bitmap>>(16, 0.75f, true) {
			@Override
			protected boolean removeEldestEntry(Map.Entry<String, SoftReference<Bitmap>> eldest) {
				return size() > cacheCapacity;
			}
		});
	}

	/** 加载url的图片，以url路径的最后一段为本地文件名，不压缩 */
	public Bitmap loadBitmap(ImageView imageView, String url, ImageLoadListener listener) {
		// Query and fragment are cut off before taking the last path segment: ".../a/b.png?x=1"
		// becomes "b.png". A null url gives an empty name and then a null key.
		String path = url == null ? "" : url.replaceAll("[?#].*$", "");
		return loadBitmapWithObserver(imageView, url, path.substring(path.lastIndexOf('/') + 1), listener, null, 0, 0);
	}

	public Bitmap loadBitmap(ImageView imageView, String url, String fileName, ImageLoadListener listener,
			int reqWidth, int reqHeight) {
		return loadBitmapWithObserver(imageView, url, fileName, listener, null, reqWidth, reqHeight);
	}

	/**
	 * 取得图片：已缓存或缓存目录中有fileName时直接返回；否则（url不为null且未在下载中）开始后台下载并返回null，
	 * 下载后listener收到图片或失败通知.
	 *
	 * @param observer 下载完成时（解码前）收到服务端给出的原始文件名，可为null
	 * @param reqWidth 大于0时（与reqHeight一起）按此大小压缩解码
	 */
	public Bitmap loadBitmapWithObserver(ImageView imageView, String url, String fileName, ImageLoadListener listener,
			Observer observer, int reqWidth, int reqHeight) {
		// An empty or null fileName falls back to the url as the key; with both missing, nothing
		// is loaded.
		String key = fileName == null || fileName.length() == 0 ? url : fileName;
		if (key == null)
			return null;
		SoftReference<Bitmap> ref = imageCache.get(key);
		// A soft reference cleared by the garbage collector counts as a miss.
		if (ref != null && ref.get() != null)
			return ref.get();
		boolean scaled = reqWidth > 0 && reqHeight > 0;
		File local = fileName == null ? null : new File(cacheDirPath, fileName);
		if (local != null && local.isFile()) {
			Bitmap bitmap = BitmapFactory.decodeFile(local.getAbsolutePath(),
					scaled ? BitmapHelper.createDecodeOptions(local.getAbsolutePath(), reqWidth, reqHeight) : null);
			// A file that fails to decode falls through to a download.
			if (bitmap != null) {
				imageCache.put(key, new SoftReference<Bitmap>(bitmap));
				return bitmap;
			}
		}
		// add returns false when the key is already loading, so a second request starts no thread.
		if (url != null && loadingKeys.add(key)) {
			new ImageLoadThread(this, key, new ImageLoadHandler(this, key, listener, imageView), url, observer,
					scaled, reqWidth, reqHeight).start();
		}
		return null;
	}
}
