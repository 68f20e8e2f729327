/*
 * Gives the avatar folder and the per-uid avatar URL that AvatarLoader uses, and shows a user's
 * large avatar in a dialog. openProfile shows the dialog at once with an empty ImageView, which
 * the loader fills when the download ends. The loader then passes the bitmap to the observer as
 * the data argument, with a null Observable.
 */
package com.obvitia.rainbowchat.logic.more.avatar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.os.Environment;

import java.io.File;
import java.util.Observer;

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
	public static String getAvatarUrl(Context context, String uid)
	{
		return "http://files.example:7080/rainbowchat/BinaryDownloadController?action=avatar_d&user_uid=" + uid;
	}

	/**
	 * 以对话框显示指定用户的大头像，点击头像关闭；头像加载完成后通知observer（可为null）。
	 */
	public static void openProfile(Activity activity, String uid, final Observer observer)
	{
		final Dialog dialog = new Dialog(activity);
		ImageView view = new ImageView(activity);
		view.setOnClickListener(v -> dialog.dismiss());
		dialog.setContentView(view);
		// useCache false forces a new download each time; 480x480 is the target the bitmap is
		// downsampled toward.
		new AvatarLoader(activity, uid, view, false, 480, 480)
		{
			@Override
			protected void onAvatarLoaded(android.graphics.Bitmap bitmap)
			{
				if(observer != null)
					observer.update(null, bitmap);
			}
		}.load();
		dialog.show();
	}
}
