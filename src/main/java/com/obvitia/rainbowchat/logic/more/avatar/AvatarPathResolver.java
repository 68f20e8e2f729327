package com.obvitia.rainbowchat.logic.more.avatar;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 用户头像的本地存放目录和下载地址。
 */
public class AvatarPathResolver
{
	/**
	 * 获取头像存放文件夹目录路径（末尾不带"/"）。
	 *
	 * @return 如果返回null表示sdcard不可用
	 */
	public static String getAvatarDir(Context context)
	{
		File sdcardDir = Environment.getExternalStorageDirectory();
		return sdcardDir != null && sdcardDir.exists() ? sdcardDir.getAbsolutePath() + "/.rainbowchat/avatar" : null;
	}

	/**
	 * 构造出指定用户头像的下载地址，服务端返回该用户当前的头像。
	 */
	public static String getAvatarPath(Context context, String uid)
	{
		return "http://files.example:7080/rainbowchat/BinaryDownloadController?action=avatar_d&user_uid=" + uid;
	}
}
