/*
 * Writes a Bitmap to a JPEG file, and picks a power-of-two sample size so large images decode
 * close to a target size.
 */
package com.selsatec.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片的压缩和按目标大小解码.
 */
public class BitmapHelper {
	private static final String TAG = BitmapHelper.class.getSimpleName();

	/**
	 * 以JPEG格式、给定质量（0-100）把bitmap写入file，覆盖原有内容.
	 *
	 * @return 写入成功时为true
	 */
	public static boolean compressToFile(Bitmap bitmap, int quality, File file) {
		FileOutputStream out = null;
		try {
			// A file that can't be opened ends in the catch as well: it is logged and false is
			// returned.
			out = new FileOutputStream(file);
			return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} catch (IOException e) {
			Log.w(TAG, "压缩图片到" + file + "失败", e);
			return false;
		} finally {
			if (out != null)
				try {
					out.close();
				} catch (IOException ignored) {
				}
		}
	}

	/**
	 * 读取图片尺寸并算出2的幂次采样率：解码后的宽高仍都不小于reqWidth x reqHeight.
	 *
	 * @return 可直接用于解码的Options
	 */
	public static BitmapFactory.Options createDecodeOptions(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		if (reqWidth > 0 && reqHeight > 0) {
			// Doubles the sample while one more halving still meets both targets: 4000x3000 with
			// 1000x700 goes 1, 2, 4 and stops at 4, since 4000/8 is under 1000.
			while (opts.outWidth / (sample * 2) >= reqWidth && opts.outHeight / (sample * 2) >= reqHeight)
				sample *= 2;
		}
		opts.inSampleSize = sample;
		opts.inJustDecodeBounds = false;
		return opts;
	}
}
