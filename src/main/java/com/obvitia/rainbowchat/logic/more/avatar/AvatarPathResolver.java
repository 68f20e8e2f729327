package com.obvitia.rainbowchat.logic.more.avatar;

import android.content.Context;
import android.os.Environment;

/**
 * 用户头像的本地缓存目录与下载地址。
 */
public class AvatarPathResolver
{
	/**
	 * 头像的本地缓存目录（以“/”结尾），如".../.rainbowchat/avatar/"。
	 */
	public static String getAvatarDir(Context context)
	{
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/.rainbowchat/avatar/";
	}

	/**
	 * 指定用户头像的下载地址（同语音文件一样由BinaryDownloadController提供）。
	 */
	public static String getAvatarPath(Context context, String uid)
	{
		return "http://files.example:7080/rainbowchat/BinaryDownloadController?action=avatar_d&user_uid=" + uid;
	}
}
