/*
 * Holds shared configuration and numeric codes as interface constants: the server settings passed
 * to native init, the network types that onApnChanged checks, call types, the event ids that
 * callbackOnEvent dispatches on, and the Message.what codes for file progress. Failure event ids
 * are negative and success or peer-action ids are positive.
 */
package com.vc.core;

/**
 * Fields declared in an interface are implicitly public static final, so the explicit modifiers
 * change nothing.
 */
public interface VcConstants {
	public final boolean isColorLog = false;
	//服务器地址
	public final String SERVER_IP = "203.0.113.10";
	/**
	 * P2PController.initNet passes SERVER_IP and SERVER_PORT as the first two arguments of native
	 * init.
	 */
	public final int SERVER_PORT = 10000;
	/**
	 * Given to native init as its chat_timestamp argument.
	 */
	public final int CHAT_TIMEOUT = 10;
	/**
	 * Given to native init as its forward flag.
	 */
	public final boolean IS_FORWARD = false;
	
	//默认网络类型(没有网络)
	public final int NET_NONE = 0;
	//wifi网络
	public final int NET_WIFI = 1;
	//移动网络
	public final int NET_MOBILE = 2;
	
	//通话类型(视频)
	public final static int VIDEO = 2;
	//通话类型(音频)
	public final static int AUDIO = 1;
	//通话类型(文件)
	public final static int FILE = 3;
	
	//接收端发来视频请求
	public final static int TYPE_REQUEST_VIDEO_BY_FRIEND = 1;
	//接收端发来音频请求
	public final static int TYPE_REQUEST_AUDIO_BY_FRIEND = 2;
	//接收端发来文件请求
	public final static int TYPE_REQUEST_FILE_BY_FRIEND = 3;
	//接收端取消视频请求
	public final static int TYPE_CANCEL_REQUEST_VIDEO_BY_FRIEND = 4;
	//接收端取消音频请求
	public final static int TYPE_CANCEL_REQUEST_AUDIO_BY_FRIEND = 5;
	//接收端取消文件请求
	public final static int TYPE_CANCEL_REQUEST_FILE_BY_FRIEND = 6;
	///接收端允许视频请求
	public final static int TYPE_ACCEPT_VIDEO_BY_FRIEND = 7;
	//接收端允许音频请求
	public final static int TYPE_ACCEPT_AUDIO_BY_FRIEND = 8;
	//接收端允许文件请求
	public final static int TYPE_ACCEPT_FILE_BY_FRIEND = 9;
	//接收端拒绝视频请求
	public final static int TYPE_REJECT_VIDEO_BY_FRIEND = 10;
	//接收端拒绝音频请求
	public final static int TYPE_REJECT_AUDIO_BY_FRIEND = 11;
	//接收端拒绝文件请求
	public final static int TYPE_REJECT_FILE_BY_FRIEND = 12;
	//接收端暂停视频
	public final static int TYPE_PAUSE_VIDEO_BY_FRIEND = 13;
	//接收端继续视频
	public final static int TYPE_RESUME_VIDEO_BY_FRIEND = 14;
	//接收端关闭视频
	public final static int TYPE_CLOSED_VIDEO_BY_FRIEND = 15;
	//接收端关闭音频
	public final static int TYPE_CLOSED_AUDIO_BY_FRIEND = 18;
	//接收端客户端不支持视频
	public final static int TYPE_SDK_NOT_SUPPORT_BY_FRIEND = 19;
	//接收端客户端p2p连接成功
	public final static int TYPE_CONNECT_P2P_SUCC = 20;
	//接收端客户端关闭文件请求
	public final static int TYPE_CLOSED_FILE_BY_FRIEND = 21;
	//接受端发来消息
	public final static int TYPE_MSG_FRIEND = 22;
	//SDK自身事件
	//SDK登录成功
	public final static int TYPE_REPORT_SUCC = 23; 
	//tcp连接成功
	public final static int TYPE_TCP_CONN_SUCC = 24;
	
	//接收端切换音频
	public final static int TYPE_SWITCH_AUDIO_FRIEND = 29;
	//接收端切换视频
	public final static int TYPE_SWITCH_VIDIO_FRIEND = 30;
	
	//处理失败/数据错误
	public final static int TYPE_ERROR = -1;
	//p2p超时
	public final static int TYPE_CONNECT_P2P_FAILED = -2;
	//请求超时
	public final static int TYPE_REQUEST_TIMEOUT = -3;
	//摄像头打开错误，可能camera被占用 
	public final static int TYPE_CAMERA_ERRO = -4;
	//SDK自身事件
	//SDK连接服务器失败
	public final static int TYPE_CONNECT_SERVER_FAILED = -5;
	//tcp连接失败
	public final static int TYPE_CONNECT_TCP_FAILED = -6;
	//SDK登录失败
	public final static int TYPE_REPORT_FAIL = -9;
	
	public final static int FILE_PACKET_LEN = 1024;
	/**
	 * Used as Message.what by P2PController.onRecvFile (102) and onSendFile (100).
	 */
	public final static int TYPE_FILE_RECV_ING = 102;
	public final static int TYPE_FILE_SEND_ING = 100;
}
