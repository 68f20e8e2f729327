/*
 * Uploads a voice message's bytes to the server in one blocking call through ServiceRegistry's
 * default service and reports only success or failure. Exceptions are logged, not thrown.
 */
package com.obvitia.rainbowchat.logic.chat.voice;

import android.util.Log;

import com.obvitia.rainbowchat.ServiceRegistry;
import com.selsatec.epc.core.dto.DataFromClient;
import com.selsatec.epc.core.dto.DataFromServer;

import java.util.HashMap;

//@see: 语音文件向服务端的上传方法
public class VoiceMessageUploader
{
	private static String TAG = VoiceMessageUploader.class.getSimpleName();

	/**
	 * 语音留言向服务端的上传。
	 * @param fileName 文件名
	 * @param userUid 发送者用户uid
	 * @param fileBytes 语音留言数据的二进制形式
	 * @param isHight 为true时使用另一个作业调度id
	 * @return 上传成功时返回true，否则false
	 */
	public static boolean uploadVoiceMessage(String fileName, String userUid, byte[] fileBytes, boolean isHight)
	{
		boolean uploadSucess = false;	// 缺省表示上传失败
		try
		{
			HashMap<String, Object> dataHas = new HashMap<String,Object>();
			dataHas.put("user_uid", userUid);
			dataHas.put("file_name", fileName);
			dataHas.put("file_data", fileBytes);
			// isHight only changes the dispatch id, 9 instead of 7. The processor id 1011 and
			// action id 7 stay fixed.
			DataFromClient dataFromClient = DataFromClient.newInstance()
				.setProcessorId(1011)
				.setJobDispatchId(isHight? 9 : 7)
				.setActionId(7) .setNewData(dataHas);
			DataFromServer dot = ServiceRegistry.getInstance().getDefaultService()
				.sendToServer(dataFromClient);
			// A null response leaves the result false with nothing logged.
			if (dot != null) {
				if (dot.isSuccess())
				{
					uploadSucess = true;
				}
				else
				{
					// On a failed response the return value carries the error. It is logged with
					// its stack trace when it is an Exception.
					if(dot.getReturnValue() instanceof Exception)
					{
						Exception e = ((Exception)dot.getReturnValue());
						Log.e(TAG, "上传语音留言文件时服务端报错了："+e.getMessage(), e);
					}
					else
					{
						Log.e(TAG, "上传语音留言文件时服务端报错了："+dot.getReturnValue());
					}
				}
			}
		}
		catch(Exception e)
		{
			Log.e(TAG, "上传语音留言文件到服务端时失败了："+e.getMessage(), e);
		}
		return uploadSucess;
	}
}
