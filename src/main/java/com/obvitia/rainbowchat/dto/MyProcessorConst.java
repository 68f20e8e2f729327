package com.obvitia.rainbowchat.dto;

/**
 * These are processor identifiers. The values must stay distinct so that each id selects exactly
 * one processor. As interface fields, they are implicitly public static final.
 */
public interface MyProcessorConst
{
	/**
	 * <pre>
	 * 逻辑服务请求处理器的标识。
	 * </pre>
	 */
	int PROCESSOR_LOGIC = 1008;

	/**
	 * <pre>
	 * 用于处理版本的请求服务。
	 * </pre>
	 */
	int PROCESSOR_CLIENT_UPDATE_VERSION = 1009;

	/**
	 * <pre>
	 * 用于处理客户端检查更新的请求服务。
	 * </pre>
	 */
	int PROCESSOR_CLIENT_UPDATE_CHECK = 1010;

	/**
	 * <pre>
	 * 用于处理二进制文件上传的请求服务。
	 * </pre>
	 */
	int PROCESSOR_UPLOAD_BINARY = 1011;

	/**
	 * <pre>
	 * 礼物请求处理器。
	 * </pre>
	 */
	int PROCESSOR_GIFT = 1012;
}
