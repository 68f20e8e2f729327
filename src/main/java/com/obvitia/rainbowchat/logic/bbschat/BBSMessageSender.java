/*
 * Central entry for world-channel messages. sendMessage puts the user's own text into the
 * in-memory channel list and starts a BBSSendTask. handleReceivedMessage turns incoming DTOs into
 * list items, plays the tone and updates the latest-chat entry. All items go through saveItem into
 * the app's BBS store. The static chatting flag, set by BBSChatActivity in onResume and cleared in
 * onPause, decides whether incoming messages count as unread.
 */
package com.obvitia.rainbowchat.logic.bbschat;

import android.content.Context;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.Prefs;
import com.obvitia.rainbowchat.dto.TempChatMsgDTO;
import com.obvitia.rainbowchat.dto.TextMessage;
import com.obvitia.rainbowchat.logic.chat.cache.ChatItem;
import com.obvitia.rainbowchat.logic.chat.render.AlertHelper;
import com.obvitia.rainbowchat.logic.chat.render.ChatMessageHelper;

import java.util.Observer;

/**
 * 世界频道（BBS）消息的发送、收到后的处理，以及自己发出的消息在本地列表（MyApplication.getBbsGhostStore()）中的保存。
 * 世界频道的所有消息都存在同一个列表里，键为频道的目标id（服务端，即user id "0"）。
 */
public class BBSMessageSender
{
	/** 世界频道在消息缓存中的键，也是发往服务端的目标id */
	public static final String CHANNEL_ID = "0";

	/** 世界频道界面是否正显示着：显示时收到的消息不计为未读 */
	static boolean chatting = false;

	/**
	 * 发出一条世界频道消息（文本、或上传完成后的图片/语音文件名）；文本消息先加入本地列表（待应答）.
	 *
	 * @param type TextMessage的消息类型（0文本、1图片、2语音）
	 * @param sentObserver 发出成功后的观察者，可为null
	 */
	public static void sendMessage(Context context, String content, int type, String fingerPrint, Observer sentObserver)
	{
		String myUid = MyApplication.getInstance(context).getCurrentUser().getUser_uid();
		// 图片和语音在选好/录好时就已加入列表了
		ChatItem item = null;
		// Text items are created here, before sending, so that a failed send can mark them. Image
		// and voice items already exist, so item stays null for them and the task only shows a
		// toast on failure.
		if(type == 0)
			saveItem(context, CHANNEL_ID, item = ChatItem.createSelfItem(content, fingerPrint));
		new BBSSendTask(context, new TextMessage(myUid, CHANNEL_ID, content, type), fingerPrint, item).execute(sentObserver);
	}

	/**
	 * 收到世界频道消息时统一在这里处理.
	 *
	 * @param notifyUI true时消息时间使用当前时间，否则使用消息中的历史时间
	 * @param countUnread 不在世界频道界面时是否计为未读（显示在消息页的世界频道一栏）
	 * @param forceNotifyUI 是否播放提示音（世界频道的提示音开关开启时）
	 */
	public static void handleReceivedMessage(Context context, TempChatMsgDTO dto
			, boolean notifyUI, boolean countUnread, boolean forceNotifyUI)
	{
		// A null time makes createMessageContent use the current time; otherwise the DTO's history
		// time is used.
		String time = notifyUI ? null : dto.getHistoryTime2ForDefaultTimeZone();
		TextMessage tm = TextMessage.parseFromSender(dto.getMsg_content());
		// Content that TextMessage cannot parse is shown as plain text with type 0.
		ChatItem msg = tm != null
				? ChatMessageHelper.createMessageContent(tm.getM(), dto.getNickName(), context, time, tm.getTy())
				: ChatMessageHelper.createMessageContent(dto.getMsg_content(), dto.getNickName(), context, time, 0);
		saveItem(context, CHANNEL_ID, msg);

		if(forceNotifyUI && Prefs.isBbsMessageTone(context))
			AlertHelper.playAlert(context);

		// Unread is 1 only when countUnread is true and the channel screen is not showing. For
		// example, countUnread true while chatting is true gives 0.
		MyApplication.getInstance(context).getLaunchService().setLatestTempChat(dto, countUnread && !chatting ? 1 : 0);
	}

	static void saveItem(Context context, String targetId, ChatItem item)
	{
		MyApplication.getInstance(context).getBbsGhostStore().addMessage(context, targetId, item);
	}

	/** 把自己选好的一张图片（待上传）加入世界频道列表. */
	public static void saveImageMessage(Context context, String targetId, String filePath, String fingerPrint)
	{
		// targetId comes from the caller rather than being fixed to CHANNEL_ID.
		saveItem(context, targetId, ChatItem.createSelfItemWithKind(filePath, fingerPrint));
	}

	/** 把自己录好的一条语音（待上传）加入世界频道列表. */
	public static void sendVoiceMessage(Context context, String targetId, String fileName, String fingerPrint)
	{
		saveItem(context, targetId, ChatItem.createSelfItemWithFlag(fileName, fingerPrint));
	}
}
