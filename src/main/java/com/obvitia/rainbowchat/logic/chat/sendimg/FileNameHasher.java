/*
 * Names chat images by content md5, finds their folder on external storage, builds their download
 * address, and uploads one of them. sendImage reads the named file from the folder given by
 * getImageDirPath, so the file must already be saved there under its name. The current user from
 * MyApplication supplies the uid for both the URL and the upload. The upload itself runs in
 * ImageUploadTask, which reports back through the same listener that sendImage started.
 */
package com.obvitia.rainbowchat.logic.chat.sendimg;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.logic.chat.cache.ChatItem;
import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;
import com.selsatec.android.widget.util.WidgetUtils;
import com.selsatec.epc.common.file.FileUtils;

import java.io.File;

/**
 * 聊天图片的文件名、本地存放目录、下载地址与上传（语音留言见VoiceFileUtils）。
 * 图片以其内容的md5命名，服务端另存一份"th_"开头的缩略图。
 */
public class FileNameHasher
{
	private static final String TAG = FileNameHasher.class.getSimpleName();

	/** 由图片内容的md5生成图片文件名. */
	public static String buildFileName(String md5)
	{
		return md5 + ".jpg";
	}

	/**
	 * 获取图片存放文件夹目录（尾部不带/），返回null表示sdcard不可用.
	 */
	public static String getImageStorageDir(Context context)
	{
		File sdcardDir = Environment.getExternalStorageDirectory();
		// Null whenever the external storage root is missing or absent, and getImageDirPath passes
		// that null on.
		return sdcardDir != null && sdcardDir.exists() ? sdcardDir.getAbsolutePath() + "/.rainbowchat/image" : null;
	}

	/**
	 * 获取图片存放文件夹目录，包含“/”结尾；返回null表示sdcard不可用.
	 */
	public static String getImageDirPath(Context context)
	{
		String dir = getImageStorageDir(context);
		return dir == null ? null : dir + "/";
	}

	/**
	 * 图片在本地的完整路径（本地与远程的文件名相同）.
	 *
	 * @param needDump 与{@link #buildImageUrl}的参数相同，本地路径与之无关
	 */
	public static String getLocalPath(Context context, String fileName, boolean needDump)
	{
		return getImageDirPath(context) + fileName;
	}

	/**
	 * 构造出图片的下载地址.
	 *
	 * @param needDump 对应need_dump参数，true为"1"，否则为"0"
	 * @return 当前用户不存在时返回null
	 */
	public static String buildImageUrl(Context context, String fileName, boolean needDump)
	{
		RosterElementEntity me = MyApplication.getInstance(context).getCurrentUser();
		// need_dump is sent as "1" or "0"; for example uid 42, file "abc.jpg" and needDump true
		// end the URL with &user_uid=42&file_name=abc.jpg&need_dump=1.
		return me == null ? null : "http://files.example:7080/rainbowchat/BinaryDownloadController?action=image_d"
				+ "&user_uid=" + me.getUser_uid() + "&file_name=" + fileName + "&need_dump=" + (needDump ? "1" : "0");
	}

	/**
	 * 上传图片目录下的一张图片到服务端；上传成功时调用listener.onSuccess()、失败时调用listener.onFailure().
	 *
	 * @param priorHigh true时作为头像/个人相册上传
	 */
	public static void sendImage(Context context, String fileName, final ChatItem.StatusListener listener, boolean priorHigh)
	{
		// onStart always comes first. A missing, oversized or empty file, or a missing user, is
		// then followed by onFailure.
		if(listener != null)
			listener.onStart();

		RosterElementEntity me = MyApplication.getInstance(context).getCurrentUser();
		byte[] fileDatas = null;
		try
		{
			File f = new File(getImageDirPath(context) + fileName);
			// Files over 1048576 bytes (1 MiB) only show a warning and leave fileDatas null, which
			// leads to the failure branch below. A missing file has length 0 here, so it reaches
			// exists() and is skipped.
			if(f.length() > 1048576L)
				WidgetUtils.showToast(context, context.getString(R.string.chat_sendpic_image_is_so_big), WidgetUtils.ToastType.WARN);
			else if(f.exists())
				fileDatas = FileUtils.readFileBytes(f);
		}
		catch (OutOfMemoryError e)
		{
			// Only running out of memory while reading is caught; fileDatas stays null, so the
			// listener gets onFailure.
			Log.e(TAG, "【SendPic】将图片文件数据读取到内存时内存溢出了，上传没有继续！", e);
		}

		// An empty file counts as a failure, the same as an unreadable one.
		if(fileDatas == null || fileDatas.length == 0 || me == null)
		{
			if(listener != null)
				listener.onFailure();
			return;
		}
		// The parameter order must match the casts in ImageUploadTask.doInBackground: name, uid,
		// bytes, priorHigh.
		new ImageUploadTask(context, listener).execute(fileName, me.getUser_uid(), fileDatas, priorHigh);
	}
}
