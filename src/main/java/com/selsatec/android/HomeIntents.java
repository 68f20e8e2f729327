/*
 * Builds intents for the launcher home screen and for ImageViewActivity, which gets a data type, a
 * source (file path or URL) and one extra value.
 */
package com.selsatec.android;

import android.content.Context;
import android.content.Intent;

import com.selsatec.android.widget.ImageViewActivity;

/**
 * 常用Intent的构造.
 */
public class HomeIntents {
	/** 回到系统桌面的Intent */
	public static Intent getHomeIntent() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		// NEW_TASK lets the intent be started from a context that is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/** 查看本地图片文件的Intent */
	public static Intent createLocalImageIntent(Context context, String path) {
		return createImageIntent(context, ImageViewActivity.DATA_TYPE_FILE, path, null);
	}

	/** 先把url的图片下载到saveDir再查看的Intent */
	public static Intent createRemoteImageIntent(Context context, String url, String saveDir) {
		return createImageIntent(context, ImageViewActivity.DATA_TYPE_URL, url, saveDir);
	}

	private static Intent createImageIntent(Context context, int dataType, String dataSrc, String exData1) {
		Intent intent = new Intent(context, ImageViewActivity.class);
		intent.putExtra(ImageViewActivity.EXTRA_DATA_TYPE, dataType);
		intent.putExtra(ImageViewActivity.EXTRA_DATA_SRC, dataSrc);
		// Remote images carry the save directory here; local ones carry null.
		intent.putExtra(ImageViewActivity.EXTRA_DATA_EX1, exData1);
		return intent;
	}
}
