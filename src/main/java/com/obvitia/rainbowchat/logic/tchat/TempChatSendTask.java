/*
 * Background task started by TempChatMessageSender.sendTempChat. doInBackground builds a
 * TextMessage from the current user to friendUid with the content and request type and sends it
 * through TempChatMessages.sendMessage. onPostExecute, on code 0, stores plain chat text locally,
 * notifies the optional observer and saves the message through AlarmsProvider; on any other code
 * it shows an error toast with that code.
 */
package com.obvitia.rainbowchat.logic.tchat;

import android.app.Activity;
import android.content.Context;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.dto.TextMessage;
import com.obvitia.rainbowchat.logic.launch.alarms.AlarmsProvider;
import com.obvitia.rainbowcore.common.util.task.BaseTask;
import com.selsatec.android.widget.util.WidgetUtils;

import java.text.MessageFormat;
import java.util.Observer;

/**
 * 临时聊天消息发送时的工作线程
 */
class TempChatSendTask extends BaseTask
{
	private final  Activity activity;
	private final String friendUid;
	private final String friendMail;
	private final String content;
	private final int requestType;
	private final String fingerprint;
	private final String friendNickName;
	
	/** 当前被发送的消息对象 */
	private TextMessage sentMessage = null;
	/**
	 * Taken from the first execute argument; it stays null when that argument is null, and then no
	 * one is notified.
	 */
	private Observer observer = null;
	
	TempChatSendTask(Context context, Activity activity, String friendUid, String friendMail, String content
			, int requestType, String fingerPrint, String friendNickName)
	{
		super(context);
		this.activity = activity;
		this.friendUid = friendUid;
		this.friendMail = friendMail;
		this.content = content;
		this.requestType = requestType;
		this.fingerprint = fingerPrint;
		this.friendNickName= friendNickName ;
	}
	

	/**
	 * sentMessage is kept so onPostExecute can hand it to AlarmsProvider.
	 */
	@Override
	protected Integer doInBackground(Object... params)
	{
		// The first parameter, which may be null, becomes the success observer; a non-Observer
		// value would fail the cast.
		if(params != null)
			this.observer = (Observer)params[0];
		
		//发送消息，并将本地消息对象赋值到本地类变量中
		return TempChatMessages.sendMessage(activity, friendUid, friendMail
				, this.sentMessage = new TextMessage(
						MyApplication.getInstance(activity).getCurrentUser().getUser_uid()
						, friendUid,  content, requestType)
				, fingerprint);
	}
	
	@Override
	protected void onPostExecute(Integer returnValue)
	{
		if(returnValue == 0)
		{
			// 好友请求和确认好友请求不加入本地聊天列表
			switch(requestType)
			{
				// Types 1 and 2 skip the local chat list; type 0 and any other value add the
				// content as the current user's own text item with the same fingerprint.
				case 1:
				case 2:
					break;
				default:
					TempChatMessageSender.sendTextMessage(activity, friendUid
							,  content
							, fingerprint);
			}
			
			// 通知发送成功的观察者
			if(observer != null)
				observer.update(null, null);

			MyApplication.getInstance(context).getLaunchService();
			// Runs for every request type, including 1 and 2 that were left out of the chat list;
			// sentMessage is the object built in doInBackground.
			AlarmsProvider.saveTempChatMessage(context, friendUid, friendNickName,friendMail
					, sentMessage);
		}
		else
		{
			// MessageFormat formats the code as a number, so under a locale with grouping a code
			// of 1234 would appear as 1,234.
			WidgetUtils.showToast(activity, MessageFormat.format(activity
					.getString(R.string.chat_message_send_error)
					, returnValue)
					, WidgetUtils.ToastType.ERROR);
		}
	}
}
