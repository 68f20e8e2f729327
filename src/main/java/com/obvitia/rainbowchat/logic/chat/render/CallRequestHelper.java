/*
 * Builds and sends IM payloads through the core library's MessageSender, and parses texts pushed
 * by the server. Every sender funnels into sendCommonData. Server-bound requests go to user id 0
 * as a header plus Gson JSON, while call-control messages go to the friend's user id with QoS.
 * Every parser strips the fixed-length header through body() and either returns the rest or reads
 * it with Gson.
 */
package com.obvitia.rainbowchat.logic.chat.render;

import android.content.Context;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.dto.AddFriendRequestMeta;
import com.obvitia.rainbowchat.dto.ProcessFriendRequestMeta;
import com.obvitia.rainbowchat.dto.TextMessage;
import com.obvitia.rainbowchat.logic.chat.protocal.dto.SenceCmdDTO;
import com.obvitia.rainbowchat.logic.chat.protocal.dto.VVDTO;
import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;
import com.obvitia.rainbowcore.client.network.MessageSender;
import com.google.gson.Gson;

/**
 * IM数据的发送（经IM核心库）与服务端推送文本的解析.
 * <p>
 * Every sender returns the IM library's code, 0 = sent. A text pushed by the server starts with a
 * ten-character header "__*#NN#*__" (see dto/Constant) followed by its body.
 */
public class CallRequestHelper
{
	/**
	 * 发送一段文本给IM用户(user_id)；qos为true时由服务端应答，未应答的会重发并最终报丢包.
	 */
	public static int sendMessage(Context context, int toUserId, String content, boolean qos)
	{
		return sendCommonData(context, toUserId, content, qos, null);
	}

	/**
	 * 发送一条聊天消息（TextMessage的JSON）给好友，应答与丢包按指纹fp通知.
	 */
	public static int sendMessage(Context context, int toUserId, TextMessage message, String fp)
	{
		// QoS is always on here, so fp identifies the message in acknowledgement and loss reports.
		return sendCommonData(context, toUserId, new Gson().toJson(message), true, fp);
	}

	/**
	 * 发送一段数据给IM用户，toUserId为0时发给服务端（由服务端按数据里的uid投递）.
	 */
	public static int sendCommonData(Context context, int toUserId, String data, boolean qos, String fp)
	{
		// The core library takes data before toUserId, the reverse of this method's argument
		// order.
		return MessageSender.getInstance(context).sendCommonData(data, toUserId, qos, fp);
	}

	/**
	 * 请服务端把加好友请求转给该uid（或该邮箱）的用户.
	 */
	public static int sendAddFriendRequest(Context context, String friendUid, String friendMail, String desc)
	{
		// The request carries the current user's uid and user id, so the server knows who the
		// requester is.
		RosterElementEntity me = MyApplication.getInstance(context).getCurrentUser();
		AddFriendRequestMeta meta = new AddFriendRequestMeta();
		meta.setLocalUserUid(me.getUser_uid());
		meta.setLocaUser_id(me.getUser_id());
		meta.setFriendUserUid(friendUid);
		meta.setFriendUserMail(friendMail);
		meta.setDesc(desc);
		// The send uses QoS but passes no fingerprint.
		return sendCommonData(context, 0, "__*#05#*__" + new Gson().toJson(meta), true, null);
	}

	/** 同意加好友请求. */
	public static int acceptFriendRequest(Context context, ProcessFriendRequestMeta meta)
	{
		return sendCommonData(context, 0, "__*#08#*__" + new Gson().toJson(meta), true, null);
	}

	/** 拒绝加好友请求. */
	public static int refuseFriendRequest(Context context, ProcessFriendRequestMeta meta)
	{
		return sendCommonData(context, 0, "__*#09#*__" + new Gson().toJson(meta), true, null);
	}

	/**
	 * 好友上线通知（body为好友uid，来自好友的user_id）：返回"uid@user_id".
	 */
	public static String parseOnlineInfo(int fromUserid, String content)
	{
		// Example: a 10-character header followed by "u1", from user id 42, gives "u1@42".
		return body(content) + "@" + fromUserid;
	}

	/** 好友下线通知：返回好友uid. */
	public static String parseOfflineUid(int fromUserid, String content)
	{
		return body(content);
	}

	/** 服务端的文字提示. */
	public static String parseTextNotice(String content)
	{
		return body(content);
	}

	/** 加好友请求：请求者. */
	public static RosterElementEntity parseAddFriendRequest(String content)
	{
		// Request, accepted and refused bodies are all read as RosterElementEntity; Gson leaves
		// any field missing from the JSON at its default value.
		return new Gson().fromJson(body(content), RosterElementEntity.class);
	}

	/** 加好友成功：新好友. */
	public static RosterElementEntity parseAddFriendAccepted(String content)
	{
		return new Gson().fromJson(body(content), RosterElementEntity.class);
	}

	/** 加好友被拒绝：拒绝者. */
	public static RosterElementEntity parseAddFriendRefused(String content)
	{
		return new Gson().fromJson(body(content), RosterElementEntity.class);
	}

	/** 场景指令（好友经服务端转来的SenceCmdDTO）. */
	public static SenceCmdDTO parseSceneCmd(String content)
	{
		return new Gson().fromJson(body(content), SenceCmdDTO.class);
	}

	/**
	 * 向好友（IM user_id）发起视频聊天请求，带上自己的uid（对方收到"__*#17#*__"）.
	 */
	public static int sendCallRequest(Context context, int toUserId, String myUid, boolean forAnyChat, int anyChatUserId)
	{
		// The VVDTO carries the caller's uid together with the forAnyChat flag and id exactly as
		// given.
		return sendMessage(context, toUserId, "__*#17#*__" + new Gson().toJson(new VVDTO(myUid, forAnyChat, anyChatUserId)), true);
	}

	/** 取消自己发起的视频聊天请求. */
	public static int cancelCallRequest(Context context, int toUserId, String myUid)
	{
		// The cancel, exit, voice and video commands send only the uid after the header, with no
		// JSON.
		return sendMessage(context, toUserId, "__*#18#*__" + myUid, true);
	}

	/** 拒绝好友的视频聊天请求. */
	public static int sendRefuseInvite(Context context, int toUserId, String myUid, boolean forAnyChat, int anyChatUserId)
	{
		return sendMessage(context, toUserId, "__*#20#*__" + new Gson().toJson(new VVDTO(myUid, forAnyChat, anyChatUserId)), true);
	}

	/** 通话中告诉对方：结束本次音视频聊天. */
	public static int sendExitCommand(Context context, int toUserId, String myUid)
	{
		return sendMessage(context, toUserId, "__*#14#*__" + myUid, true);
	}

	/** 通话中告诉对方：改为纯语音聊天. */
	public static int sendVoiceInvite(Context context, int toUserId, String myUid)
	{
		return sendMessage(context, toUserId, "__*#15#*__" + myUid, true);
	}

	/** 通话中告诉对方：改回语音加视频聊天. */
	public static int sendVideoInvite(Context context, int toUserId, String myUid)
	{
		return sendMessage(context, toUserId, "__*#16#*__" + myUid, true);
	}

	/** 视频聊天请求：请求者. */
	public static VVDTO parseVideoRequest(String content)
	{
		return new Gson().fromJson(body(content), VVDTO.class);
	}

	/** 视频聊天请求被同意：同意者. */
	public static VVDTO parseVideoAgree(String content)
	{
		return new Gson().fromJson(body(content), VVDTO.class);
	}

	/** 视频聊天请求被拒绝：拒绝者. */
	public static VVDTO parseVideoDisagree(String content)
	{
		return new Gson().fromJson(body(content), VVDTO.class);
	}

	/** 视频聊天请求被取消：请求者uid. */
	public static String parseVideoCancel(String content)
	{
		return body(content);
	}

	/** 结束音视频聊天指令：发出者uid. */
	public static String parseVideoExit(String content)
	{
		return body(content);
	}

	/** 改为纯语音聊天指令：发出者uid. */
	public static String parseAudioOnly(String content)
	{
		return body(content);
	}

	/** 改回语音加视频聊天指令：发出者uid. */
	public static String parseAudioVideo(String content)
	{
		return body(content);
	}

	private static String body(String content)
	{
		// Removes the first 10 characters whatever the header is; the "01" string only supplies
		// the length. Input shorter than that throws StringIndexOutOfBoundsException.
		return content.substring("__*#01#*__".length());
	}
}
