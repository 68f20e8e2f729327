/*
 * Builds voice-message file names, local storage paths and the download URL, and runs an upload.
 * sendVoice calls onStart and resolves the file under the chat or profile voice directory. It
 * calls onFailure for a null name, a file over 1048576 bytes, or unreadable or empty data.
 * Otherwise it passes the name, the current user's uid, the bytes and the profile flag to
 * SendVoiceTask. VoiceUploadTask runs uploadVoice in the background and maps its Boolean result to
 * onUploadSuccess or onUploadFailure. The millisecond duration stored as a file-name prefix is
 * read back by parseDurationSeconds.
 */
package com.obvitia.rainbowchat.logic.chat.voice;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.logic.chat.cache.ChatItem;
import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;
import com.selsatec.android.widget.DataLoadableTask;
import com.selsatec.android.widget.util.WidgetUtils;
import com.selsatec.epc.common.file.FileUtils;

import java.io.File;

public class VoiceFileUtils
{
	private static final String TAG = VoiceFileUtils.class.getSimpleName();
	
	/**
	 * 将语音留言文件名前面加时长、并追加拓展名，
	 * 如果传进来的文件名是null则直接返回null。
	 * 
	 * @param duration 单位为毫秒
	 * @param name
	 * @return 如果传进来的文件名是null则直接返回null
	 */
	public static String buildVoiceFileName(long duration, String name)
	{
		String returnName = null;
		
		if(name == null)
		{
			Log.w(TAG, "无效的参数：fileNameNoExt == null!");
		}
		else
		{
			// Example: duration 3500 and name "abc" give "3500_abc.amr", the format that
			// parseDurationSeconds expects.
			returnName = duration+ "_" + name + ".amr";
		}
		
		return returnName;
	}
	
	/**
	 * 获取语音存放文件夹目录。返回的目录包含“/”结尾。
	 * 
	 * @param context
	 * @return 返回null表示sdcard不存在
	 */
	public static String getVoiceDirPath(Context context)
	{
		String voiceStorageDir = getVoiceStorageDir(context);
		// getVoiceStorageDir returns a path without a trailing slash, so one is added here;
		// sendVoice appends the file name directly to this result.
		return voiceStorageDir==null?null:voiceStorageDir + "/";
	}
	
	/**
	 * 构造出语音留言的访问Url地址。
	 * 
	 * @param needDump 对应need_dump参数，true为"1"，否则为"0"
	 * @return 当前用户不存在时返回null
	 */
	public static String buildVoiceUrl(Context context, String voiceFileName, boolean needDump)
	{
		return MyApplication.getInstance(context).getCurrentUser() != null ?
				(
					"http://files.example:7080/rainbowchat/BinaryDownloadController?action=voice_d" +
					"&user_uid=" + MyApplication.getInstance(context).getCurrentUser().getUser_uid() +
					"&file_name=" + voiceFileName +
					"&need_dump=" + (needDump?"1":"0")
				) : null;
	}
	
	/**
	 * 
	 * @param fileNameNoExt 为null时返回null
	 * @return
	 */
	public static String addAmrExtension(String fileNameNoExt)
	{
		String returnName = null;
		
		if(fileNameNoExt == null)
		{
			Log.w(TAG, "无效的参数：fileNameNoExt == null!");
		}
		else
		{
			returnName = fileNameNoExt + ".amr";
		}
		
		return returnName;
	}

	/**
	 * 上传语音留言文件到服务端。
	 * 
	 * @param context 用于执行上传任务的activity
	 * @param lastTempFileName
	 * @param listener
	 * @param sendProfileVoice
	 */
	public static void sendVoice(Context context, String lastTempFileName, final ChatItem.StatusListener listener, boolean sendProfileVoice)
	{
		if(listener != null)
			listener.onStart();

		if(lastTempFileName == null)
		{
			Log.d(TAG, "【SendVoice】要上传的语音留言文件名居然是null!");
			
			if(listener != null)
				listener.onFailure();
			
			return;
		}
		
		try
		{
			// The profile flag chooses between the profile voice directory and this class's chat
			// voice directory, and the flag is passed on to the upload as its fourth parameter.
			String lastTempVoiceFile = (sendProfileVoice?com.obvitia.rainbowchat.logic.profile.voice.VoiceFileUtils.getVoiceDir(context):getVoiceDirPath(context)) + lastTempFileName;
			File f = null;
			byte[] fileDatas = null;
			
			try
			{
				f = new File(lastTempVoiceFile);
				
				if(f != null)
				{
					// File.length() returns 0 for a missing file, so this check passes; the read
					// below then fails or yields no data, and the empty-data check reports the
					// failure.
					long fileSize = f.length();
					// 检查文件大小（上限1MB），超过则不上传
					if(fileSize > 1048576L)
					{
						WidgetUtils.showToast(context, context.getString(R.string.chat_sendvoice_voice_is_so_big), WidgetUtils.ToastType.WARN);
						Log.e(TAG, "【SendVoice】要发送的语音留言大小大于" + 1048576L + "字节，上传（到服务端）没有继续！");
						if(listener != null)
							listener.onFailure();
						
						return;
					}
				}
				
				fileDatas = FileUtils.readFileBytes(f);
			}
			catch(OutOfMemoryError oom)
			{
				WidgetUtils.showToast(context, context.getString(R.string.chat_sendvoice_voice_oom), WidgetUtils.ToastType.WARN);
				Log.e(TAG, "【SendVoice】将音留言文件数据读取到内存时内存溢出了，上传没有继续！" , oom);
			}
			catch (Exception e)
			{
				Log.e(TAG, "【SendVoice】尝试将音留言临时文件数据读取出来时出错了，" + e.getMessage() + "，上传将不能继续！", e);
			}
			
			if(fileDatas == null || fileDatas.length == 0)
			{
				if(listener != null)
					listener.onFailure();
				return;
			}
			// 构造者为自己的uid
			RosterElementEntity currentLoginUserInfo = MyApplication.getInstance(context).getCurrentUser();
			Log.d(TAG, "【SendVoice】========================fileLength=" + fileDatas.length);
			if(currentLoginUserInfo != null)
			{
				// The context must be an Activity; otherwise the cast throws, and the outer catch
				// calls onFailure. The argument order must match the indices that uploadVoice
				// reads.
				new SendVoiceTask((Activity) context, listener).execute(lastTempFileName,  currentLoginUserInfo.getUser_uid(), fileDatas, sendProfileVoice);
			}
		}
		catch (Exception e)
		{
			if(listener != null)
				listener.onFailure();
			
			Log.e(TAG, "【SendVoice】出错了。", e);
		}
	}
	
	/**
	 * 抽象的语音留言上传任务类。
	 * <p>该类执行完成后，会根据上传结果是否成功来触发相应的方法。
	 */
	abstract static class VoiceUploadTask extends DataLoadableTask
	{
		public VoiceUploadTask(Activity activity)
		{
			// 不阻塞
			super(activity, false);
		}
		
		@Override
		protected Object doInBackground(Object... params)
		{
			return uploadVoice(params);
		}
		
		@Override
		protected void onPostExecuteImpl(Object result)
		{
			// A null result calls neither callback; any non-null result must be a Boolean for the
			// cast to work.
			if(result != null)
			{
				if((Boolean)result)
					onUploadSuccess();
				else
					onUploadFailure();
			}
		}
		
		protected abstract void onUploadSuccess();
		
		protected abstract void onUploadFailure();
		
		/**
		 * 上传语音留言文件到服务端。
		 * 
		 * @param params
		 *            <br>
		 *            <ul>
		 *            	<li>param[0] 即fileName or 文件名</li>
		 *            	<li>param[1] 即localUserUid or 自己的uid</li>
		 *            	<li>param[2] 即fileDatas or 文件二进制数据</li>
		 *            	<li>param[3] 即sendProfileVoice</li>
		 *            </ul>
		 * @return true表示上传成功，否则上传失败
		 */
		protected Boolean uploadVoice(Object... params)
		{
			Boolean uploadSuccess = Boolean.FALSE;
			
			// Exactly four parameters are required; any other count is logged and the upload
			// reports FALSE without contacting the uploader.
			if(params != null && params.length == 4)
			{
				String fileName = (String)params[0];
				String localUserUid = (String)params[1];
				byte[] fileDatas = (byte[])params[2];
				boolean sendProfileVoice = (Boolean)params[3];

				// 检查数据有效性
				if(fileName != null && localUserUid != null && fileDatas != null && fileDatas.length > 0)
				{
					uploadSuccess = VoiceMessageUploader.uploadVoiceMessage(fileName
							, localUserUid, fileDatas, sendProfileVoice);
				}
				else
				{
					Log.e(VoiceUploadTask.class.getSimpleName(), "无效的参数：" +
							"fileName=" + fileName	
							+ ", localUserUid=" + localUserUid
							+ ", fileDatas=" + fileDatas
							+ ", fileDatas.len=" + (fileDatas==null?0 :fileDatas.length));
				}
			}
			else
			{
				Log.e(VoiceUploadTask.class.getSimpleName(), "无效的参数个数：" +
						(params != null?params.length : 0));
			}
			
			return uploadSuccess;
		}
	}
	
	/**
	 * 计算语音留言的时长（单位：秒）
	 * 
	 * @param fileName 语音留言实际的文件名，为null或不合法返回0
	 * @return
	 */
	public static int parseDurationSeconds(String fileName)
	{
		int duration = 0;

		if(fileName != null && fileName.contains("_"))
		{
			// The prefix runs up to the first underscore. Example: "3500_abc.amr" gives "3500",
			// and integer division by 1000 gives 3 seconds. A non-numeric prefix hits the empty
			// catch and leaves 0.
			String durationStr = fileName.substring(0, fileName.indexOf("_"));
			try
			{
				// 该时长的单位是"毫秒"，转换成"秒"
				duration = ((int)(Long.parseLong(durationStr)/1000));
			}
			catch (Exception e){}
			
		}
		
		return duration;
	}
	
	/**
	 * 获取语音存放文件夹<b>目录路径</b>。
	 * 
	 * @param context
	 * @return 如果返回null表示sdcard不可用
	 */
	public static String getVoiceStorageDir(Context context)
	{
		String voiceSubDirPath = null;
		File sdcardDir = Environment.getExternalStorageDirectory();
		
		if(sdcardDir != null && sdcardDir.exists())
		{
			// Example result: "<external storage>/.rainbowchat/voice", with no trailing slash; the
			// result is null when external storage is missing.
			voiceSubDirPath = sdcardDir.getAbsolutePath() + "/.rainbowchat/voice";
		}
		
		return voiceSubDirPath;
	}
}
