/*
 * Encodes outgoing world-channel messages and decodes incoming ones. sendMessage wraps the
 * TextMessage as JSON inside a TempChatMsgDTO built from the current user, and parseDto reverses
 * the form that the server forwards.
 */
package com.obvitia.rainbowchat.logic.bbschat;

import android.content.Context;

import com.google.gson.Gson;
import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.dto.TempChatMsgDTO;
import com.obvitia.rainbowchat.dto.TextMessage;
import com.obvitia.rainbowchat.logic.chat.render.CallRequestHelper;
import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;
import com.obvitia.rainbowchat.logic.tchat.TempChatMessages;

/**
 * 世界频道（BBS）消息的组装、发送与解析：发往服务端（user id 0）的消息以"__*#44#*__"开头，
 * 服务端转发给其它在线用户时以"__*#45#*__"开头，其后均为TempChatMsgDTO的json。
 */
public class BBSProtocolCodec
{
	/**
	 * 以当前登录用户的身份把一条消息发到世界频道（带QoS）.
	 *
	 * @return 0表示已发出
	 */
	public static int sendMessage(Context context, TextMessage message, String fingerPrint)
	{
		RosterElementEntity me = MyApplication.getInstance(context).getCurrentUser();
		// The TextMessage is serialized to JSON first and carried as the DTO's content, so the
		// outgoing text is JSON nested as a string inside JSON.
		TempChatMsgDTO dto = TempChatMessages.createDto(context, me.getUser_uid(), me.getNickname(), me.getUser_mail()
				, null, null, new Gson().toJson(message));
		// User id 0 addresses the server; QoS is on, and the fingerprint lets acknowledgements and
		// loss reports be matched to this message.
		return CallRequestHelper.sendCommonData(context, 0, "__*#44#*__" + new Gson().toJson(dto), true, fingerPrint);
	}

	/**
	 * 把服务端转发过来的世界频道消息内容转换为对应的java对象.
	 */
	public static TempChatMsgDTO parseDto(String cloudTransmittedContent)
	{
		// The header is stripped by its length only and is not checked; input shorter than the
		// header throws StringIndexOutOfBoundsException.
		return new Gson().fromJson(cloudTransmittedContent.substring("__*#45#*__".length()), TempChatMsgDTO.class);
	}
}
