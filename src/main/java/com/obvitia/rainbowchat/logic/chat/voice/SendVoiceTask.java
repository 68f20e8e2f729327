/*
 * Maps the finished upload's result onto an optional StatusListener; onStart is called earlier by
 * sendVoice, and a null listener simply drops both outcomes.
 */
package com.obvitia.rainbowchat.logic.chat.voice;

import android.app.Activity;

import com.obvitia.rainbowchat.logic.chat.cache.ChatItem;

/** 语音留言上传任务，上传结束后通知监听器 */
class SendVoiceTask extends VoiceFileUtils.VoiceUploadTask
{
	private final ChatItem.StatusListener listener;

	SendVoiceTask(Activity activity, ChatItem.StatusListener listener)
	{
		super(activity);
		
		this.listener = listener;
	}
	
	@Override
	protected void onUploadSuccess()
	{
		if(this.listener != null)
			this.listener.onSuccess();
	}
	
	@Override
	protected void onUploadFailure()
	{
		if(this.listener != null)
			this.listener.onFailure();
	}
}
