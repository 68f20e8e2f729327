/*
 * Sends one recorded voice file. send() first validates and renames the file through
 * prepareVoiceFile, then passes the new name to the sender chosen by chatType. The rename reports
 * the new name through an Observer, and FileNameObserver writes it into fileName. send() reads
 * fileName only after prepareVoiceFile returned true. Each failure during preparation is logged
 * and shown as a toast, and send() then stops.
 */
package com.obvitia.rainbowchat.logic.chat.voice;

import android.content.Context;
import android.util.Log;

import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowcore.server.protocal.Protocal;
import com.obvitia.rainbowchat.logic.bbschat.BBSMessageSender;
import com.obvitia.rainbowchat.logic.chat.render.AlertHelper;
import com.obvitia.rainbowchat.logic.chat.render.ChatMessageHelper;
import com.obvitia.rainbowchat.logic.tchat.TempChatMessageSender;
import com.selsatec.android.widget.util.WidgetUtils;
import com.selsatec.epc.common.file.FileUtils;

import java.io.File;
import java.util.Observer;

//@see: 语音文件本地发送的逻辑处理类
public class VoiceSender
{
	private static final String TAG = VoiceSender.class.getSimpleName();
	
	/** 上下文 */
	private Context context = null;
	
	/** 将要发送的声音文件本地路径 */
	private String filePath = null; 
	
	/** 要发送给谁的id（其含义由chatType决定） */
	private String toId = null;
	
	/** 本次聊天的类型（"0"、"1"或"2"） */
	private String chatType = "";
	
	/** 声音文件的时长（毫秒） */
	private long duration = 0;
	
	/** 重命名后的声音文件名（由观察者回填） */
	String fileName = null;
	
	/**
	 * 构造方法。
	 * 
	 * @param context 上下文
	 * @param chatType 聊天类型
	 * @param toId 接收者id
	 * @param filePath 声音文件路径
	 * @param duration 声音文件时长（毫秒）
	 */
	public VoiceSender(Context context, String chatType, String toId, String filePath, long duration)
	{
		this.context = context;
		this.chatType = chatType;
		this.toId = toId;
		this.filePath = filePath;
		this.duration = duration;
	}
	
	/** 计算指定字节数据的MD5码，出错时返回null */
	private static String computeMd5(byte[] fileBytes)
	{
		// Null tells renameVoiceFile to give up, leaving the file unrenamed and the result false.
		String md5Code = null;
		try
		{
			md5Code = FileUtils.md5(fileBytes);
		}
		catch(Exception e)
		{
			Log.w(TAG, "【SendVoice】计算MD5码时出错了，" + e.getMessage(), e);
		}
		return md5Code;
	}
	
	
	/**
     * 语音文件发送前进行再处理（主要是重命名）。
     * <p>
     * 显示提示文件的逻辑也同时包含了在本方法中。
     * 
     * @param context 用于消息提示弹出框的上下文
     * @param voiceTempFilePath 待发送的声音文件路径
     * @param durationMillis 要发送的声音文件的时长
     * @param minDurationSeconds 发送声音文件要求的最小时长（秒）
     * @param fileNameObserver 用于接收重命名后的文件名
     * @return 处理成功时返回true，否则false
     */
    public static boolean prepareVoiceFile(Context context, String voiceTempFilePath, long durationMillis, long minDurationSeconds, Observer fileNameObserver)
    {
    	// The checks run in order: file exists, long enough, renamed. The first one that fails
    	// shows its own toast and leaves ret false.
    	boolean ret = false;
    	try
    	{
    		if(voiceTempFilePath != null && new File(voiceTempFilePath).exists())
    		{
    			//不足足够的时长，返回false
    			if(durationMillis/1000 < minDurationSeconds)
    			{
    				// Integer division truncates: with a one-second minimum, 999 ms gives 0 and is
    				// rejected, while 1000 ms gives 1 and passes.
    				Log.w(TAG, "【SendVoice】要发送的声音文件"+voiceTempFilePath+"时长太短duration="+durationMillis+"毫秒(MIN=1秒)，本地发送没有继续！");
    				WidgetUtils.showToast(context, context.getString(R.string.chat_sendvoice_voice_is_small), WidgetUtils.ToastType.INFO);
    			}
    			else
    			{
    				File voiceFile = new File(voiceTempFilePath);
    				// After a successful rename, voiceTempFilePath no longer exists, and only the
    				// name passed to the observer points to the file.
    				if(renameVoiceFile(voiceFile, durationMillis, fileNameObserver))
    				{
    					Log.d(TAG, "【SendVoice】要发送的声音文件重命名完成.");
    					ret = true;
    				}
    				else
    				{
    					Log.e(TAG, "【SendVoice】要发送的声音文件重命名失败！");
    					WidgetUtils.showToast(context, context.getString(R.string.chat_sendvoice_voice_rename_faild), WidgetUtils.ToastType.INFO);
    				}
    			}
    		}
    		else
    		{
    			Log.w(TAG, "【SendVoice】要发送的声音文件"+voiceTempFilePath+"不存在，本地发送没有继续！");
    			WidgetUtils.showToast(context, context.getString(R.string.chat_sendvoice_voice_file_not_exists), WidgetUtils.ToastType.INFO);
    		}
    	}
    	catch(Exception e)
    	{
    		Log.e(TAG, "【SendVoice】声音文件发送前处理的过程中出错了！", e);
    		WidgetUtils.showToast(context, context.getString(R.string.chat_sendvoice_voice_send_faild), WidgetUtils.ToastType.INFO);
    	}
    	
    	return ret;
    }
    
	
	/**
     * 声音临时文件重命名。
     * <p>
     * 新文件名由声音时长和文件的md5码生成，重命名后的文件仍位于原文件所在目录。
     * 重命名后的文件名通过传入的观察者（fileNameObserver）通知出去。
     * 
     * @param tempFile 待重命名的声音临时文件
     * @param length 声音临时文件的时长
     * @param fileNameObserver 用于接收重命名后的文件名
     * @return 成功时返回true，否则false
     */
	public static boolean renameVoiceFile(File tempFile, long length, Observer fileNameObserver)
	{
		// The whole file is read into memory to compute its MD5. An OutOfMemoryError from that is
		// caught and logged below.
		boolean ret = false;
		try
		{
			//读出声音文件的二进制数据
			byte[] fileBytes = FileUtils.readFileBytes(tempFile);
			// A null read result or a null MD5 falls through to false.
			if(fileBytes != null)
			{
				//计算文件的数字指纹码
				String voiceFileMd5 = computeMd5(fileBytes);
				if(voiceFileMd5 != null)
				{
					//生成新的声音文件名
					String realFileName = VoiceFileUtils.buildVoiceFileName(length, voiceFileMd5);
					
					File newTempFile = null;
					try {
						// The renamed file stays in the temp file's directory. VoiceFileUtils
						// builds its name from the duration and the MD5.
						newTempFile = new File(tempFile.getParent() + "/" + realFileName);
						// renameTo signals failure by returning false. That false becomes the
						// result, and the observer is not called.
						boolean renamed = tempFile.renameTo(newTempFile);
						
						if(renamed && fileNameObserver != null)
						{
							//通知外面一个观察者：新的名字
							fileNameObserver.update(null, newTempFile.getName());
						}
						
						ret = renamed;
					} catch (Exception e) {
						Log.e(TAG, "【SendVoice】将临时文件"+tempFile+"重命名失败了，上传将不能继续！", e);
						// 尝试清理
						if(newTempFile != null)
						{
							try {
								newTempFile.delete();
							} catch (Exception ex) {
							}
						}
					}
				}
			}
		}
		catch(OutOfMemoryError oome)
		{
			Log.e(TAG, "【SendVoice】将声音文件数据读取到内存时内存溢出了，上传没有继续！", oome);
		}
		catch(Exception e)
		{
			Log.e(TAG, "【SendVoice】尝试将声音临时文件数据读取出来时出错了，"+e.getMessage()+"，上传将不能继续！", e);
		}

		return ret;
	}
	
	
	/**
	 * 本方法发送本对象指定的声音文件。
	 */
	public void send()
	{
		//重命名文件，新文件名由观察者回填到fileName中
		Observer fileNameObserver = new FileNameObserver(this);		
		// Requires at least one second. filePath is not used again, since on success the file has
		// already been renamed.
		if(VoiceSender.prepareVoiceFile(context, filePath, duration, 1, fileNameObserver))
		{
			// The alert plays for every prepared file before the chatType check. A chatType other
			// than "0", "1" or "2" still plays it but sends nothing.
			AlertHelper.playAlert(context);

			//生成一个共用的消息指纹码
			String packetId = Protocal.genFingerPrint();

			//按聊天类型交给对应的发送者
			if("0".equals(chatType))
			{
				// fileName was filled by FileNameObserver during prepareVoiceFile.
				ChatMessageHelper.sendVoiceContent(context
						, toId
						, fileName
						, packetId);
			}
			else if("1".equals(chatType))
			{
				TempChatMessageSender.sendVoiceMessage(context
						, toId
						, fileName
						, packetId);
			}
			else if("2".equals(chatType))
			{
				BBSMessageSender.sendVoiceMessage(context
						, toId
						, fileName
						, packetId);
			}
		}
	}
}
