package com.obvitia.rainbowchat.logic.profile.photo;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Local cache folder and download address of profile photos (and their "th_" thumbnails).
 */
public class PhotoUrls
{
	/**
	 * @return /sdcard/.rainbowchat/photo/ (with the trailing "/"), or null when there is no sdcard
	 */
	public static String getPhotoCacheDir(Context context)
	{
		File sdRoot = Environment.getExternalStorageDirectory();
		return sdRoot != null && sdRoot.exists() ? sdRoot.getAbsolutePath() + "/.rainbowchat/photo/" : null;
	}

	public static String getPhotoDownloadURL(Context context, String fileName)
	{
		return "http://files.example:7080/app/BinaryDownloadController?action=photo_d&file_name=" + fileName;
	}
}
