/*
 * Builds, sends and parses temp chat messages through CallRequestHelper.sendCommonData. The
 * outgoing path is sendMessage, sendPayload, buildDto, sendDto, then sendRaw: the TextMessage is
 * turned into JSON as the payload, wrapped in a TempChatMsgDTO stamped with the current user's
 * uid, nickname and mail, turned into JSON again, prefixed with a marker and sent with command
 * type 0. parseDto undoes the prefix and outer JSON step for incoming content.
 */
package com.obvitia.rainbowchat.logic.tchat;

import android.content.Context;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.dto.TempChatMsgDTO;
import com.obvitia.rainbowchat.dto.TextMessage;
import com.obvitia.rainbowchat.logic.chat.render.CallRequestHelper;
import com.google.gson.Gson;

/**
 * 临时聊天消息的组装、发送与解析
 */
public class TempChatMessages
{
	/**
	 * 发出一条原始数据.
	 * 
	 * @param context
	 *           Context对象.
	 * @param fingerPrint
	 *            指纹标识
	 */
	private static int sendRaw(Context context, int commandType
			, String objStr, boolean QoS, String fingerPrint)
	{
		// Returns sendCommonData's code unchanged; TempChatSendTask treats 0 as success and shows
		// any other value in an error toast.
		return CallRequestHelper.sendCommonData(context, commandType, objStr, QoS, fingerPrint);
	}
	
	/**
	 * 基于TempChatMsgDTO构建发起一个消息信息.
	 * @param context
	 *            Context对象
	 * @param fingerPrint
	 *            指纹标识
	 */
	private static int sendDto(Context context, TempChatMsgDTO dto
			, boolean QoS, String fingerPrint )
	{
		// The result is JSON nested in JSON: the DTO's msg_content holds the TextMessage JSON as a
		// string, and the whole DTO follows the marker prefix.
		return sendRaw(context, 0
				, "__*#42#*__" + new Gson().toJson(dto) 
				, QoS, fingerPrint);
	}
	

	/**
	 * 构造并发起一条临时聊天消息.
	 * @param context
	 *            Context对象
	 * @param messageForReamrkEntity
	 *            将被转换为json格式的消息对象
	 * @param fingerPrint
	 *            指纹标识
	 */
	public static int sendMessage(Context context, String friendUid,String friendMail
			, TextMessage messageForReamrkEntity, String fingerPrint)
	{
		// QoS is true here, and sendMessage is the only caller of sendPayload, so every send from
		// this class asks for QoS.
		return sendPayload(context, friendUid, friendMail
				, new Gson().toJson(messageForReamrkEntity)
				, true
				, fingerPrint);
	}
	
	/**
	 * 发送消息的指定内容.
	 * @param context Context对象
	 * @param payload 消息的内容.
	 * @param fingerPrint 消息指纹.
	 */
	private static int sendPayload(Context context, String friendUid, String friendMail,
			String payload
			, boolean QoS, String fingerPrint)
	{
		return sendDto(context, buildDto(context, friendUid, friendMail, payload)
				, QoS, fingerPrint);
	}
	
	/**
	 * 用当前登录用户的uid、昵称、邮箱构造一个聊天DTO.
	 */
	private static TempChatMsgDTO buildDto(Context context,String friendUid, String friendMail,
			String payload)
	{
		// The current user must already be set, since its uid, nickname and mail are each read
		// from getCurrentUser.
		return createDto(context
				, MyApplication.getInstance(context).getCurrentUser().getUser_uid()
				, MyApplication.getInstance(context).getCurrentUser().getNickname()	
				, MyApplication.getInstance(context).getCurrentUser().getUser_mail()
				, friendUid, friendMail
				, payload);
	}
	
	
	/**
	 * Copies the six values into a new DTO as given; none of them is checked, so null fields pass
	 * straight into the JSON.
	 */
	public static TempChatMsgDTO createDto(Context context,String selfUid,String selfNikcname
			,String selfMail
			,String friendUid, String friendMail,String payload)
	{
		TempChatMsgDTO tm = new TempChatMsgDTO();
		tm.setUser_uid(selfUid);
		tm.setNickName(selfNikcname);
		tm.setUser_mail(selfMail) ;
		
		tm.setFriend_user_uid(friendUid);
		tm.setFriendUserMail(friendMail);
		tm.setMsg_content(payload);
		
		return tm;
	}
	
	/**
	 * 把服务端转发过来的临时聊天消息内容转换为对应的java对象.
	 * 
	 * @param cloudTransmittedContent 服务端转发过来的聊天消息内容.
	 */
	public static TempChatMsgDTO parseDto(String cloudTransmittedContent)
	{
		// Writes the full raw content to standard output on every call.
		System.out.println("!!!!!!收到服务端发过来的临时聊天信息："+cloudTransmittedContent);
		// Drops as many leading characters as the marker string has, without comparing them, and
		// parses the rest; content shorter than the marker makes substring throw
		// StringIndexOutOfBoundsException.
		return new Gson().fromJson(cloudTransmittedContent.substring("__*#43#*__".length()
				, cloudTransmittedContent.length()), TempChatMsgDTO.class);
	}
}
