package com.obvitia.rainbowchat.dto;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * <b>简单文本消息对象。</b>
 * 
 * 
 */
public class TextMessage
{

	/**
	 * 普通文本消息类型。
	 */
	public static final int TYPE_TEXT = 0;

	/**
	 * 图片消息类型。
	 */
	public static final int TYPE_IMAGE = 1;

	/**
	 * 语音消息类型。
	 */
	public static final int TYPE_VOICE = 2;

	/**
	 * 礼物发送类型。
	 */
	public static final int TYPE_GIFT$SEND = 3;

	/**
	 * 礼物领取类型。
	 */
	public static final int TYPE_GIFT$GET = 4;

	/**
	 * 消息文本来源方的用户ID名称（字段名即JSON键名）。
	 */
	private String f = null;
	/**
	 * 接受对方的用户ID名称。
	 */
	private String t = null;
	/**
	 * 消息文本。
	 */
	private String m = null;

	/**
	 * 消息类型，可选值见TextMessage.TYPE_...。
	 */
	private int ty = 0;

	/**
	 * 从来源方发送消息的情况下的构造方法。
	 * 
	 * @param from
	 *            消息文本来源方的用户ID名称。
	 * @param to
	 *            接受对方的用户ID名称。
	 * @param message
	 *            消息文本。
	 */
	public TextMessage(String from, String to, String message)
	{
		this(from, to, message, TYPE_TEXT);
	}

	public TextMessage(String from, String to, String message, int type)
	{
		super();
		// The field names f, t, m and ty are the JSON keys that Gson reads and writes. Renaming a
		// field changes the message format on the wire.
		this.f = from;
		this.t = to;
		this.m = message;
		this.ty = type;
	}

	/**
	 * 将json消息字符串转换成TextMessage对象。
	 * 
	 * @param jsonMessage
	 *            json消息
	 * @return 解析失败时返回null
	 */
	public static TextMessage parseFromSender(String jsonMessage)
	{
		TextMessage tm = null;
		try
		{
			// Keys missing from the JSON leave the fields at Java defaults: f, t and m become
			// null, and ty becomes 0, which is TYPE_TEXT. A null or empty input string also makes
			// Gson return null here.
			tm = new Gson().fromJson(jsonMessage, TextMessage.class);
		}
		catch (JsonSyntaxException e)
		{
		}
		return tm;
	}

	/**
	 * @return the from
	 */
	public String getF()
	{
		return f;
	}

	/**
	 * @return the message
	 */
	public String getM()
	{
		return m;
	}

	/**
	 * @return the to
	 */
	public String getT()
	{
		return t;
	}

	/**
	 * @return the type
	 */
	public int getTy()
	{
		return ty;
	}

	/**
	 * @param f
	 *            the from to set
	 */
	public void setF(String f)
	{
		this.f = f;
	}

	/**
	 * @param m
	 *            the message to set
	 */
	public void setM(String m)
	{
		this.m = m;
	}

	/**
	 * @param t
	 *            the to to set
	 */
	public void setT(String t)
	{
		this.t = t;
	}

	/**
	 * @param ty
	 *            the type to set
	 */
	public void setTy(int ty)
	{
		this.ty = ty;
	}

}
