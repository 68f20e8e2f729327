/*
 * Posts status-bar notifications for chat events through the framework's NotificationHelper, each
 * with an Intent opened on tap. Most methods build a title and MessageFormat text from string
 * resources and call show(), which checks the message-tone preference. showNotification and
 * showTempChatNotification make the same check but call the framework directly with different
 * flags. cancelAll removes the notifications through the system NotificationManager.
 */
package com.obvitia.rainbowchat.logic.chat.render;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.obvitia.rainbowchat.Prefs;
import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.dto.TempChatMsgDTO;
import com.obvitia.rainbowchat.locale.IntentFactory;
import com.obvitia.rainbowchat.logic.chat.protocal.dto.SenceCmdDTO;
import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;
import com.obvitia.rainbowchat.logic.launch.PortalActivity;
import com.obvitia.rainbowchat.logic.launch.VerificationRemindersActivity;

import java.text.MessageFormat;

/**
 * 状态栏通知：好友消息、好友请求、请求被接受或拒绝、服务端的文本提示、音视频通话请求。
 * Each kind has its own notification id, so a newer one of the same kind replaces the older.
 * None is posted while the user has turned the message tone off ({@link Prefs#isMessageTone}).
 */
public class NotificationHelper
{
	static final int ID_TEXT = 1001;
	static final int ID_ADD_FRIEND_REQUEST = 1002;
	static final int ID_FRIEND_ADDED = 1003;
	static final int ID_ADD_FRIEND_REFUSED = 1004;
	static final int ID_MESSAGE = 1005;
	/**
	 * ID_CALL is shared by video and voice call requests, so a newer call notification of either
	 * kind replaces the older one.
	 */
	static final int ID_CALL = 1006;
	static final int ID_SCENE_CMD = 1007;
	static final int ID_TEMP_CHAT = 1008;

	private static void show(Context context, int id, Intent target, String title, String content)
	{
		// When the preference is off, nothing is posted and the call returns silently.
		if(Prefs.isMessageTone(context))
			com.selsatec.android.NotificationHelper.showNotification(id, context, target, R.drawable.icon
				, content, title, content, true, true, false);
	}

	/**
	 * 好友发来的消息：标题为好友昵称，内容为可读的消息内容，点击与之聊天。
	 * 提示音由{@link AlertHelper}按用户设置播放，此处不再用系统默认声音。
	 */
	public static void showNotification(Context context, String friendUid, String nickname, String content)
	{
		if(Prefs.isMessageTone(context))
			com.selsatec.android.NotificationHelper.showNotification(ID_MESSAGE, context, IntentFactory.createChatIntent(context, friendUid)
				, R.drawable.icon, content, nickname, content, true, false, false);
	}

	/**
	 * 陌生人发来的临时聊天消息：标题为对方昵称，内容为可读的消息内容，点击打开与之的临时聊天。
	 */
	public static void showTempChatNotification(Context context, TempChatMsgDTO dto)
	{
		String content = ChatMessageHelper.describeMessage(context, dto.getMsg_content());
		// Tapping opens a temp chat built from the sender's uid, nickname and mail in the DTO.
		if(Prefs.isMessageTone(context))
			com.selsatec.android.NotificationHelper.showNotification(ID_TEMP_CHAT, context
				, IntentFactory.createTempChatIntent(context, dto.getUser_uid(), dto.getNickName(), dto.getUser_mail())
				, R.drawable.icon, content, dto.getNickName(), content, true, false, false);
	}

	/**
	 * 服务端发来的文本提示（如加好友出错），点击打开首页。
	 */
	public static void showText(Context context, String text)
	{
		// The app name serves as the title, because a server notice has no sender.
		show(context, ID_TEXT, new Intent(context, PortalActivity.class), context.getString(R.string.app_name), text);
	}

	/**
	 * 收到加好友请求，点击打开好友请求列表。
	 */
	public static void showAddFriendRequest(Context context, RosterElementEntity requester)
	{
		// The requester's nickname is formatted into the message resource's text.
		show(context, ID_ADD_FRIEND_REQUEST, new Intent(context, VerificationRemindersActivity.class)
				, context.getString(R.string.alarms_provider_add_friend_chk_title)
				, MessageFormat.format(context.getString(R.string.alarms_provider_add_friend_chk_message), requester.getNickname()));
	}

	/**
	 * 对方已成为好友，点击与之聊天。
	 */
	public static void showFriendAdded(Context context, String nickname, String friendUid)
	{
		show(context, ID_FRIEND_ADDED, IntentFactory.createChatIntent(context, friendUid)
				, context.getString(R.string.app_name)
				, MessageFormat.format(context.getString(R.string.notification_friend_added_message), nickname));
	}

	/**
	 * 加好友请求被拒绝，点击打开首页（“通知”中有相应的一条）。
	 */
	public static void showAddFriendRefused(Context context, RosterElementEntity refuser)
	{
		show(context, ID_ADD_FRIEND_REFUSED, new Intent(context, PortalActivity.class)
				, context.getString(R.string.alarms_provider_add_friend_refuse_title)
				, MessageFormat.format(context.getString(R.string.alarms_provider_add_friend_refuse_message), refuser.getNickname()));
	}

	/**
	 * 好友的视频通话请求（无界面接收时），点击与之聊天。
	 */
	public static void showVideoCallRequest(Context context, String friendUid, String nickname)
	{
		// The nickname is used both as the title and inside the formatted text.
		show(context, ID_CALL, IntentFactory.createChatIntent(context, friendUid), nickname
				, MessageFormat.format(context.getString(R.string.notification_video_call_request), nickname));
	}

	/**
	 * 好友的语音通话请求，点击进入聊天界面并重放该请求（过期的请求由聊天界面提示）。
	 */
	public static void showVoiceCallRequest(Context context, String friendUid, String nickname)
	{
		// The posting time goes into the chat intent, so when the notification is tapped the chat
		// screen can tell how old the request is.
		show(context, ID_CALL, IntentFactory.createChatIntent(context, friendUid, true, System.currentTimeMillis()), nickname
				, MessageFormat.format(context.getString(R.string.notification_voice_call_request), nickname));
	}

	/**
	 * 好友发来的场景指令（换背景、音效、表情、回复），点击与之聊天。
	 */
	public static void notifySceneCmd(Context context, String friendUid, String nickname, SenceCmdDTO dto)
	{
		show(context, ID_SCENE_CMD, IntentFactory.createChatIntent(context, friendUid)
				, context.getString(R.string.alarms_provider_scence_cmd_title)
				, MessageFormat.format(context.getString(R.string.alarms_provider_scence_cmd_message), nickname));
	}

	/**
	 * 清除本应用的全部通知。
	 */
	public static void cancelAll(Context context)
	{
		((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
	}
}
