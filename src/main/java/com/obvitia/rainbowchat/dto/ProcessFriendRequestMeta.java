package com.obvitia.rainbowchat.dto;

import java.io.Serializable;

/**
 * <pre>
 * 添加好友请求处理时需要的用户对象，<b>本类只是中转对象</b>
 * </pre>
 */
public class ProcessFriendRequestMeta implements Serializable
{
	// 请求方用户的uid
	private String srcUserUid = null;

	// 请求方用户mail
	private String srcUserMail = null;

	// 本地用户的uid
	private String localUserUid = null;

	// 本地用户mail
	private String localUserMail = null;
	// 本地用户的昵称
	private String localUserNickName = null;

	/**
	 * Leaves every field null. No serialVersionUID is declared, so the JVM derives one from the
	 * class structure. Adding, removing or retyping a field therefore makes earlier serialized
	 * instances unreadable.
	 */
	public ProcessFriendRequestMeta()
	{
	}

	/**
	 * @return the localUserMail
	 */
	public String getLocalUserMail()
	{
		return localUserMail;
	}

	/**
	 * @return the localUserNickName
	 */
	public String getLocalUserNickName()
	{
		return localUserNickName;
	}

	/**
	 * @return the localUserUid
	 */
	public String getLocalUserUid()
	{
		return localUserUid;
	}

	/**
	 * @return the srcUserMail
	 */
	public String getSrcUserMail()
	{
		return srcUserMail;
	}

	/**
	 * @return the srcUserUid
	 */
	public String getSrcUserUid()
	{
		return srcUserUid;
	}

	/**
	 * @param localUserMail
	 *            the localUserMail to set
	 */
	public void setLocalUserMail(String localUserMail)
	{
		this.localUserMail = localUserMail;
	}

	/**
	 * @param localUserNickName
	 *            the localUserNickName to set
	 */
	public void setLocalUserNickName(String localUserNickName)
	{
		this.localUserNickName = localUserNickName;
	}

	/**
	 * @param localUserUid
	 *            the localUserUid to set
	 */
	public void setLocalUserUid(String localUserUid)
	{
		this.localUserUid = localUserUid;
	}

	/**
	 * @param srcUserMail
	 *            the srcUserMail to set
	 */
	public void setSrcUserMail(String srcUserMail)
	{
		this.srcUserMail = srcUserMail;
	}

	/**
	 * @param srcUserUid
	 *            the srcUserUid to set
	 */
	public void setSrcUserUid(String srcUserUid)
	{
		this.srcUserUid = srcUserUid;
	}

	/**
	 * Only the two uids are printed. The mail addresses and the nickname are left out of this
	 * text.
	 */
	@Override
	public String toString()
	{
		return "srcUserUid=" + srcUserUid + ",localUserUid=" + localUserUid;
	}

}
