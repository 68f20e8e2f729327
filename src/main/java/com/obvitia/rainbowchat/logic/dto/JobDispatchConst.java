package com.obvitia.rainbowchat.logic.dto;

/**
 * 业务逻辑分发的常量定义。
 */
public interface JobDispatchConst
{
	/** 业务逻辑处理类型=注册 */
	public static final int LOGIC_REGISTER = 1;
	/** 业务逻辑处理类型=SNS */
	public static final int LOGIC_SNS = 3;
	/** 业务逻辑处理类型=好友信息 */
    public static final int LOGIC_ROSTER = 2;
    /** 业务逻辑处理类型=获取离线的添加好友请求 */
    public static final int LOGIC_GET_OFFLINE_ADD$FRIENDS$REQ = 4;
    /** 业务逻辑处理类型=删除好友信息 */
    public static final int LOGIC_DELETE$FRIEND = 5;
    /** 业务逻辑处理类型=收发图片 */
    public static final int LOGIC_SEND$RECEIVE$IMAGE = 6;
    /** 业务逻辑处理类型=收发语音 */
    public static final int LOGIC_SEND$RECEIVE$VOICE = 7;
    /** 业务逻辑处理类型=上传头像 */
    public static final int LOGIC_UPLOAD$PHOTO = 8;
    /** 业务逻辑处理类型=上传角色语音 */
    public static final int LOGIC_UPLOAD$PVOICE = 9;
    /** 业务逻辑处理类型=管理个人资料 */
    public static final int LOGIC_MGR$PROFILE = 10;
    /** 业务逻辑处理类型= 礼物请求与查询得分*/
    public static final int LOGIC_GIFTANDSCORE = 11;
}
