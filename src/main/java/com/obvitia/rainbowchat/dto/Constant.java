/*
 * Holds the string headers that mark the kinds of messages exchanged between clients and the
 * server. These cover online and offline notices, each step of the add-friend exchange between a
 * requester A, the server and a recipient B, public and private chat relays, scene commands, and
 * audio/video call control. Every value wraps a two-digit code in the same surrounding characters,
 * and no two values repeat.
 */
package com.obvitia.rainbowchat.dto;

/**
 * Being an interface, each field here is implicitly public, static and final, so the headers are
 * compile-time constants and classes that implement it can use them unqualified.
 */
public interface Constant
{
	// 上线通知消息头
	String HEADER_OF_ONLINE_NOTIVICATION = "__*#01#*__";

	// 下线通知消息头
	String HEADER_OF_OFFLINE_NOTIVICATION = "__*#02#*__";

	// ============= 加好友的相关逻辑消息请求头 - BEGIN
	// 服务端转发给B客户端的加好友请求信息
	String HEADER_OF_ADD_FRIEND_REQUEST_INFO_SERVER$TO$B = "__*#07#*__";

	// A客户端请求加好友请求消息请求头(A客户端到服务端）
	String HEADER_OF_ADD_FRIEND_REQUEST_A$TO$SERVER = "__*#05#*__";

	// 服务端回应A客户端加好友请求出错（服务端到A客户端）
	String HEADER_OF_ADD_FRIEND_REQUEST_RESPONSE$FOR$ERROR_SERVER$TO$A = "__*#06#*__";

	// B客户端同意加好友请求（B客户端到服务器）
	String HEADER_OF_PROCESS_ADD$FRIEND$REQ_B$TO$SERVER_AGREE = "__*#08#*__";

	// B客户端拒绝A客户端添加自己为好友的请求
	String HEADER_OF_PROCESS_ADD$FRIEND$REQ_B$TO$SERVER_REJECT = "__*#09#*__";

	// 服务器回应B客户端处理加好友请求出错（服务器到B客户端）
	String HEADER_OF_PROCESS_ADD$FRIEND$REQ_RESPONSE$FOR$ERROR_SERVER$TO$B = "__*#11#*__";

	// 通知好友客户端，为好友信息（好友ID、好友昵称等），服务器提交到好友客户端进行处理
	String HEADER_OF_PROCESS_ADD$FRIEND$REQ_FRIEND$INFO$SERVER$TO$CLIENT = "__*#10#*__";

	// 服务器通知A客户端加好友的结果（B客户端选择了拒绝）
	String HEADER_OF_PROCESS_ADD$FRIEND$REQ_SERVER$TO$A_REJECT_RESULT = "__*#12#*__";
	// ============= 加好友的相关逻辑消息请求头 - END

	// 实时语音或视频交互消息头
	String HEADER_OF_REAL$TIME$VOICE$INTERACT = "__*#41#*__";

	// A客户端发送公聊消息到服务器的A_to_server协议
	String HEADER_OF_BBS$CHAT$MSG_A$TO$SERVER = "__*#44#*__";
	// 服务器转发公聊消息给B客户端的server_to_b协议
	String HEADER_OF_BBS$CHAT$MSG_SERVER$TO$B = "__*#45#*__";

	// A客户端私聊语音或文本消息请求到B客户端的A_to_server协议
	String HEADER_OF_TEMP$CHAT$MSG_A$TO$SERVER = "__*#42#*__";
	// 服务器端私聊语音或文本消息给到B客户端的server_to_b的协议
	String HEADER_OF_TEMP$CHAT$MSG_SERVER$TO$B = "__*#43#*__";

	// 来自A客户端的场景指令消息头
	String HEADER_OF_SCENSE_CMD_FROM$A = "__*#13#*__";

	// ============= 音视频交互（音视频状态切，音视频通话通知等逻辑消息请求头） - BEGIN

	// 音视频交互结束聊天的消息头
	String HEADER_OF_VIDEO$VOICE_END$CHATTING = "__*#14#*__";

	// 音视频交互切换为仅语音的消息头
	String HEADER_OF_VIDEO$VOICE_SWITCH$TO$VOICE$ONLY = "__*#15#*__";

	// 音视频交互切换为语音和视频的消息头
	String HEADER_OF_VIDEO$VOICE_SWITCH$TO$VOICE$AND$VIDEO = "__*#16#*__";

	// 视频请求（由A -> B 的请求）音视频通话通知消息头
	String HEADER_OF_VIDEO$VOICE$REQUEST_REQUESTING$FROM$A = "__*#17#*__";

	// 视频请求（由A -> B 的取消）音视频通话通知消息头
	String HEADER_OF_VIDEO$VOICE$REQUEST_ABRORT$FROM$A = "__*#18#*__";
	// 视频请求（由B -> A 的同意）音视频通话通知消息头
	String HEADER_OF_VIDEO$VOICE$REQUEST_ACCEPT$TO$A = "__*#19#*__";

	// 视频请求（由B -> A 的拒绝）音视频通话通知消息头
	String HEADER_OF_VIDEO$VOICE$REQUEST_REJECT$TO$A = "__*#20#*__";

	// ============= 音视频交互（音视频状态切，音视频通话通知等逻辑消息请求头） - END
}
