/*
 * Serializable bean holding the registration fields with plain getters and setters. The uid stays
 * empty on the request and is filled in once the server has registered the user.
 */
package com.obvitia.rainbowchat.logic.dto;

import java.io.Serializable;

/**
 * 用户注册信息：注册请求（1008/1/7）发给服务端的数据，注册成功后带上服务端分配的uid.
 */
public class UserRegisterDTO implements Serializable
{
	/**
	 * Changing this value makes instances serialized before the change fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String nickname;
	private String user_mail;
	private String user_psw;
	/** "1" man, "0" woman, as RosterElementEntity.SEX_MAN / SEX_WOMAN. */
	private String user_sex;
	/** Empty until the server has registered the user. */
	private String user_uid;

	public String getNickname()
	{
		return nickname;
	}

	public void setNickname(String nickname)
	{
		this.nickname = nickname;
	}

	public String getUser_mail()
	{
		return user_mail;
	}

	public void setUser_mail(String user_mail)
	{
		this.user_mail = user_mail;
	}

	public String getUser_psw()
	{
		return user_psw;
	}

	public void setUser_psw(String user_psw)
	{
		this.user_psw = user_psw;
	}

	public String getUser_sex()
	{
		return user_sex;
	}

	public void setUser_sex(String user_sex)
	{
		this.user_sex = user_sex;
	}

	public String getUser_uid()
	{
		return user_uid;
	}

	public void setUser_uid(String user_uid)
	{
		this.user_uid = user_uid;
	}
}
