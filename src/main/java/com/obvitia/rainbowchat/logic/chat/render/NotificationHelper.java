package com.obvitia.rainbowchat.logic.chat.render;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.locale.IntentFactory;
import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;
import com.obvitia.rainbowchat.logic.launch.AppStart;

import java.text.MessageFormat;

/**
 * 状态栏通知：好友消息、加好友请求及其结果、音视频通话请求。
 * 同类通知共用一个id，新的替换旧的；点击好友相关的通知进入与该好友的聊天界面，其它通知打开应用。
 */
public class NotificationHelper
{
	private static final int ID_MESSAGE = 1;
	private static final int ID_NOTICE = 2;
	private static final int ID_FRIEND = 3;
	private static final int ID_CALL = 4;

	private static void show(Context context, int id, Intent target, String title, String content)
	{
		com.selsatec.android.NotificationHelper.showNotification(id, context, target, R.drawable.icon
				, content, title, content, true, false, false);
	}

	private static String format(Context context, int resId, String arg)
	{
		return MessageFormat.format(context.getString(resId), arg);
	}

	/**
	 * 好友发来的消息：标题为好友昵称，内容为可读的消息内容。
	 */
	public static void showNotification(Context context, String friendUid, String nickname, String content)
	{
		show(context, ID_MESSAGE, IntentFactory.createChatIntent(context, friendUid), nickname, content);
	}

	/**
	 * 服务端发来的文本提示。
	 */
	public static void showText(Context context, String text)
	{
		show(context, ID_NOTICE, new Intent(context, AppStart.class), context.getString(R.string.app_name), text);
	}

	public static void showAddFriendRequest(Context context, RosterElementEntity requester)
	{
		show(context, ID_FRIEND, new Intent(context, AppStart.class), context.getString(R.string.app_name)
				, format(context, R.string.notification_add_friend_request, requester.getNickname()));
	}

	public static void showFriendAdded(Context context, String nickname, String friendUid)
	{
		show(context, ID_FRIEND, IntentFactory.createChatIntent(context, friendUid), nickname
				, format(context, R.string.notification_friend_added, nickname));
	}

	public static void showAddFriendRefused(Context context, RosterElementEntity refuser)
	{
		show(context, ID_FRIEND, new Intent(context, AppStart.class), context.getString(R.string.app_name)
				, format(context, R.string.notification_add_friend_refused, refuser.getNickname()));
	}

	public static void showVideoCallRequest(Context context, String friendUid, String nickname)
	{
		show(context, ID_CALL, IntentFactory.createChatIntent(context, friendUid), nickname
				, format(context, R.string.notification_video_call_request, nickname));
	}

	/**
	 * 点击后进入聊天界面并重放该语音通话请求（过期的请求由聊天界面提示）。
	 */
	public static void showVoiceCallRequest(Context context, String friendUid, String nickname)
	{
		show(context, ID_CALL, IntentFactory.createCallIntent(context, friendUid, true, System.currentTimeMillis()), nickname
				, format(context, R.string.notification_voice_call_request, nickname));
	}

	/**
	 * 清除本应用的全部通知。
	 */
	public static void cancelAll(Context context)
	{
		((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
	}
}
