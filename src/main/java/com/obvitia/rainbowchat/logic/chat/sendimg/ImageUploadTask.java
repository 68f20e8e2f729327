/*
 * Calls ImageUploader.uploadImage with the four params FileNameHasher.sendImage passes, then tells
 * the listener onSuccess or onFailure.
 */
package com.obvitia.rainbowchat.logic.chat.sendimg;

import android.content.Context;

import com.obvitia.rainbowchat.logic.chat.cache.ChatItem;
import com.selsatec.android.widget.DataLoadableTask;

/**
 * 图片上传任务：参数为文件名、自己的uid、文件数据、是否作为头像上传；结束后按语音上传的约定通知监听器.
 */
class ImageUploadTask extends DataLoadableTask
{
	private final ChatItem.StatusListener listener;

	ImageUploadTask(Context context, ChatItem.StatusListener listener)
	{
		super(context, false);
		this.listener = listener;
	}

	@Override
	protected Object doInBackground(Object... params)
	{
		return ImageUploader.uploadImage((String) params[0], (String) params[1], (byte[]) params[2], (Boolean) params[3]);
	}

	@Override
	protected void onPostExecuteImpl(Object result)
	{
		if(listener == null)
			return;
		// Only Boolean.TRUE counts as success; null or any other result goes to onFailure.
		if(Boolean.TRUE.equals(result))
			listener.onSuccess();
		else
			listener.onFailure();
	}
}
