/*
 * Runs one world-channel send as a task: doInBackground calls BBSProtocolCodec.sendMessage, and
 * onPostExecute reacts to the code it returns.
 */
package com.obvitia.rainbowchat.logic.bbschat;

import android.content.Context;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.dto.TextMessage;
import com.obvitia.rainbowchat.logic.chat.cache.ChatItem;
import com.obvitia.rainbowcore.common.util.task.BaseTask;
import com.selsatec.android.widget.util.WidgetUtils;

import java.text.MessageFormat;
import java.util.Observer;

/**
 * 世界频道消息发送时的工作线程.
 */
class BBSSendTask extends BaseTask
{
	private final TextMessage message;
	private final String fingerPrint;
	/** 本地列表中对应的消息条目（文本消息），发送失败时标记为丢失 */
	private final ChatItem item;
	private Observer observer = null;

	BBSSendTask(Context context, TextMessage message, String fingerPrint, ChatItem item)
	{
		super(context);
		this.message = message;
		this.fingerPrint = fingerPrint;
		this.item = item;
	}

	@Override
	protected Integer doInBackground(Object... params)
	{
		// The observer arrives as the first execute argument rather than through the constructor;
		// when it is null, onPostExecute simply skips it.
		if(params != null && params.length > 0)
			this.observer = (Observer)params[0];
		return BBSProtocolCodec.sendMessage(context, message, fingerPrint);
	}

	@Override
	protected void onPostExecute(Integer code)
	{
		if(code == 0)
		{
			if(observer != null)
				observer.update(null, null);
		}
		else
		{
			// Only text messages have an item. For image and voice sends item is null, so a
			// failure shows only the toast.
			if(item != null)
			{
				// After the item is marked, notifyAllLists makes the channel lists redraw so its
				// new state shows.
				item.setPageIndex(2);
				MyApplication.getInstance(context).getBbsGhostStore().notifyAllLists();
			}
			// The toast includes the numeric code returned by the send.
			WidgetUtils.showToast(context, MessageFormat.format(context.getString(R.string.chat_message_send_error), code)
					, WidgetUtils.ToastType.ERROR);
		}
	}
}
