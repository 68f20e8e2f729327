/*
 * Decodes an image file into a Drawable through Drawable.createFromPath.
 */
package com.selsatec.android;

import android.graphics.drawable.Drawable;

/**
 * 图片文件的读取.
 */
public class ImageUtils {
	/**
	 * @return 文件解码出的Drawable；文件不存在或不是图片时为null
	 */
	public static Drawable loadDrawable(String absPath) {
		return Drawable.createFromPath(absPath);
	}
}
