/*
 * Builds the local and remote locations of profile voice files: the pvoice folder under external
 * storage, with or without a trailing slash, and a download URL built from a file name and the
 * current user.
 */
package com.obvitia.rainbowchat.logic.profile.voice;

import android.content.Context;
import android.os.Environment;

import com.obvitia.rainbowchat.MyApplication;

import java.io.File;

/**
 * 语音文件工具类.
 */
public class VoiceFileUtils
{
	private static final String logTag = VoiceFileUtils.class.getSimpleName();
	
	/**
	 * 获得语音本地存放目录（尾部带/）.
	 * <b>注意</b>：SDCARD不存在时返回null，参见
	 * {@link #getExternalVoiceDir(Context)}.
	 */
	public static String getVoiceDir(Context ctx)
	{
		String voiceDir = getExternalVoiceDir(ctx);

		// A folder ending in /pvoice becomes one ending in /pvoice/, ready to have a file name
		// appended; a null folder stays null.
		return voiceDir == null?null:voiceDir+"/";
	}
	
	/**
	 * 根据语音文件名生成下载url. 
	 * 
	 * @param ctx
	 * @param voiceFileName 语音文件名
	 * @return 生成的下载url，当前用户不存在时返回null
	 */
	public static String getDownloadUrl(Context ctx, String voiceFileName)
	{
		// The user UID and file name are concatenated into the query string as they are, without
		// encoding.
		return MyApplication.getInstance(ctx).getCurrentUser() != null
			?"http://files.example:7080/app/BinaryDownloadController?action=pvoice_d&"
					+ "user_uid="+MyApplication.getInstance(ctx).getCurrentUser().getUser_uid()+"&"
				+ "file_name="+voiceFileName
			:null;
	}

	/**
	 * 获得系统SDCARD根目录下的/.rainbowchat/pvoice路径.
	 * 
	 * @return null如果SDCARD不存在，否则返回的路径尾部不带/哟，如：/sdcard/.rainbowchat/pvoice
	 */
	public static String getExternalVoiceDir(Context ctx)
	{
		String rootPath = null;
		
		File sdRoot = Environment.getExternalStorageDirectory();
		// Returns null when external storage gives no root or the root does not exist on disk.
		if(sdRoot != null && sdRoot.exists())
		{
			MyApplication.Guard config = MyApplication.getInstance(ctx).guard;
			rootPath = sdRoot.getAbsolutePath() + "/.rainbowchat/pvoice";
		}
		
		return rootPath;
	}
}
