/*
 * Entry points for temporary chat traffic. The three public send methods differ only in the type
 * code they pass (0 chat, 1 friend request, 2 confirm) and in where the fingerprint comes from.
 * All of them go through sendTempChat, which drops empty content and sends nothing to a uid that
 * the chat service already contains; otherwise it starts TempChatSendTask. receiveMessage turns an
 * incoming TempChatMsgDTO into a ChatItem, stores it under the sender's uid, may play an alert,
 * and files a temp chat alarm that counts as unread unless that sender's chat is open. The
 * sendItem family only appends the current user's own items to the local store.
 */
package com.obvitia.rainbowchat.logic.tchat;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.dto.TempChatMsgDTO;
import com.obvitia.rainbowchat.dto.TextMessage;
import com.obvitia.rainbowchat.locale.BitmapUtils;
import com.obvitia.rainbowchat.logic.chat.cache.ChatItem;
import com.obvitia.rainbowchat.logic.chat.render.AlertHelper;
import com.obvitia.rainbowchat.logic.chat.render.ChatMessageHelper;
import com.obvitia.rainbowchat.logic.chat.render.NotificationHelper;
import com.obvitia.rainbowcore.server.protocal.Protocal;
import com.selsatec.android.widget.util.WidgetUtils;

import java.text.MessageFormat;
import java.util.Observer;

public class TempChatMessageSender
{

	private static final String TAG = TempChatMessageSender.class.getSimpleName();
	
	/**
	 * 发起一条临时聊天消息（普通、好友请求或确认好友请求）.
	 * 
	 * @param tempChatType 0：普通临时聊天、1：好友请求、2：确认好友请求
	 * @param fingerPrint 消息指纹
	 */
	private static void  sendTempChat(Activity activity
			, int tempChatType
			, String friendUid, String friendMail
			, String friendNickName
			, String content
			, String fingerPrint
			, Observer o)
	{
		// A null or empty content sends nothing and shows nothing. For sendChatRequest this
		// is the message text, so empty input is ignored and the observer never fires.
		if(content != null && content.length() > 0)
		{
			// An existing friend gets no message; the toast shows friendNickName, or "He/She" when it
			// is null.
			if(MyApplication.getInstance(activity).getChatService().containsUid(friendUid))
			{
				// 是好友：啥也不干，只弹出提示
				WidgetUtils.showToastLong(activity, MessageFormat
						.format(activity.getString(R.string.temp_chat_has_already_be_friend)
								, friendNickName == null ? "He/She" : friendNickName)
						, WidgetUtils.ToastType.WARN);
			}
			else
			{
				// 非好友：启动发送任务
				new TempChatSendTask(activity, activity, friendUid, friendMail, content, tempChatType , fingerPrint, friendNickName).execute(o);
			}
		}
	}

	/**
	 * 好友请求的发送.
	 */
	public static void sendFriendRequest(Activity activity
			, String friendUid, String friendMail ,String friendNickName
			, String content
			, String fingerPrint, Observer o)
	{
		// Type 1; the caller supplies the fingerprint, such as the adapter's newFingerPrint.
		sendTempChat(activity, 1
				, friendUid, friendMail, friendNickName
				, content
				, fingerPrint, o);
	}


	/**
	 * 发起一个临时聊天消息信息（自动生成消息指纹）.
	 */
	public static void sendChatRequest(Activity activity
			, String friendUid, String friendMail ,String friendNickName
			, String message2Send, Observer o)
	{
		// Type 0, with a new fingerprint from Protocal.genFingerPrint on each call, so sending the
		// same text twice gives two different fingerprints.
		sendTempChat(activity, 0, friendUid, friendMail, friendNickName, message2Send, Protocal.genFingerPrint(), o);
	}


	/**
	 * 发送“确认被指定用户的好友请求”消息.
	 */
	public static void sendConfirmedRequest(Activity activity
			, String friendUid, String friendMail ,String friendNickName
			, String content
			, String fingerPrint, Observer o)
	{
		// Type 2; like a friend request, the caller supplies the fingerprint, and TempChatSendTask
		// keeps this type out of the local chat list.
		sendTempChat(activity, 2, friendUid, friendMail, friendNickName, content, fingerPrint, o);
	}
	
	/**
	 * 收到临时聊天消息信息时统一在这里处理.
	 * 
	 * @param dto
	 * @param notifyUI true时消息时间使用当前时间，否则使用消息中的历史时间
	 * @param progress 不在聊天界面时是否显示通知
	 */
	public static void receiveMessage(final Context context, final TempChatMsgDTO dto
			, boolean notifyUI, final boolean progress, boolean forceNotfiyUI)
	{
		// 消息内容处理.
		TextMessage tm = TextMessage.parseFromSender(dto.getMsg_content());
		// Set on both branches below: from the parsed TextMessage when parsing works, and from the
		// raw content when it does not.
		ChatItem msg = null;
		if(tm != null)
		{
			// A parsed message uses its own text and type code, with the sender's nickname as the
			// item's name.
			msg = ChatMessageHelper.createMessageContent(tm.getM(), dto.getNickName(), context
					, notifyUI ? BitmapUtils.getCurrentDate() : dto.getHistoryTime2ForDefaultTimeZone()
					, tm.getTy());
		}
		// 严格来说，这种情况都下是不应该出现的
		else
		{
			Log.e(TAG, "收到临时聊天消息但解析出来的TextMessage对象是null的？？！！tcmd="+dto);

			// When parsing fails, the raw msg_content is kept as the text with kind 2, so the
			// message is still stored rather than dropped.
			msg = new ChatItem<>(dto.getNickName()
					, notifyUI ? BitmapUtils.getCurrentDate() : dto.getHistoryTime2ForDefaultTimeZone()
					, dto.getMsg_content()
					, 2);
		}
		
		if(msg != null)
		{
			MyApplication.getInstance(context).getChatGhostStore().addMessage(context, dto.getUser_uid(), msg);
		}
		
		// The alert depends only on forceNotfiyUI and plays even when this sender's chat is open;
		// progress controls only the notification below.
		if(forceNotfiyUI)
		{
			AlertHelper.playAlert(context);
		}
		
		// Counted as unread (1) unless this sender's temp chat is open. A notification also needs
		// progress.
		int offlineMessageCount = 0;
		// 当前没有在与该用户临时聊天时，计为未读
		if (!dto.getUser_uid().equals(MyApplication.getInstance(context).getOpenTempChatUid()))
		{
			// Example: a message from uid A while A's temp chat is resumed gives a count of 0 and
			// no notification; after onPause has cleared the open uid, it gives 1.
			offlineMessageCount = 1;

			// 负责Notification显示等
			if (progress)
			{
				NotificationHelper.showTempChatNotification(context, dto);
			}
		}
		
		//消息实时处理
		MyApplication.getInstance(context).getLaunchService().addTempChatAlarm(dto, offlineMessageCount);
	}
	
	/**
	 * Adds the item to the chat ghost store under receiveUid without any network send; this is the
	 * same store whose observable list TempChatActivity watches.
	 */
	public static void sendItem(Context context, String receiveUid, ChatItem item)
	{
		MyApplication.getInstance(context).getChatGhostStore().addMessage(context
				, receiveUid, item);
	}
	
	/**
	 * The text, image and voice variants differ only in which ChatItem factory builds the current
	 * user's own item from the content and fingerprint.
	 */
	public static void sendTextMessage(Context context, String receiveUid, String content, String fingerPrint)
	{
		sendItem(context, receiveUid, ChatItem.createSelfItem(content, fingerPrint));
	}

	public static void sendImageMessage(Context context, String receiveUid, String content, String fingerPrint)
	{
		sendItem(context, receiveUid, ChatItem.createSelfItemWithKind(content, fingerPrint));
	}

	public static void sendVoiceMessage(Context context, String receiveUid, String content, String fingerPrint)
	{
		sendItem(context, receiveUid, ChatItem.createSelfItemWithFlag(content, fingerPrint));
	}
}
