package com.obvitia.rainbowchat.dto;

/**
 * <pre>
 * 添加好友的请求用户对象，<b>本类只是中转对象</b>
 * </pre>
 */
public class AddFriendRequestMeta
{
	// 本地uid
	private String localUserUid = null;

	// 本地主键id
	private int locaUser_id = 0;

	// 请求方uid
	private String friendUserUid = null;

	// 请求方的email
	private String friendUserMail = null;

	// 请求方发起的加好友请求的时候的描述
	private String desc = null;

	/**
	 * The no-argument constructor leaves every field unset. The strings stay null and locaUser_id
	 * stays 0 until the setters are called.
	 */
	public AddFriendRequestMeta()
	{
	}

	/**
	 * @return the desc
	 */
	public String getDesc()
	{
		return desc;
	}

	/**
	 * @return the friendUserMail
	 */
	public String getFriendUserMail()
	{
		return friendUserMail;
	}

	/**
	 * @return the friendUserUid
	 */
	public String getFriendUserUid()
	{
		return friendUserUid;
	}

	/**
	 * @return the locaUser_id
	 */
	public int getLocaUser_id()
	{
		return locaUser_id;
	}

	/**
	 * @return the localUserUid
	 */
	public String getLocalUserUid()
	{
		return localUserUid;
	}

	/**
	 * @param desc
	 *            the desc to set
	 */
	public void setDesc(String desc)
	{
		this.desc = desc;
	}

	/**
	 * @param friendUserMail
	 *            the friendUserMail to set
	 */
	public void setFriendUserMail(String friendUserMail)
	{
		this.friendUserMail = friendUserMail;
	}

	/**
	 * @param friendUserUid
	 *            the friendUserUid to set
	 */
	public void setFriendUserUid(String friendUserUid)
	{
		this.friendUserUid = friendUserUid;
	}

	/**
	 * @param locaUser_id
	 *            the locaUser_id to set
	 */
	public void setLocaUser_id(int locaUser_id)
	{
		this.locaUser_id = locaUser_id;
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
	 * Lists every field in declaration order. Unset string fields print as "null", and locaUser_id
	 * prints as 0 until it is set.
	 */
	@Override
	public String toString()
	{
		return "[" + "localUserUid=" + localUserUid + ",locaUser_id=" + locaUser_id + ",friendUserUid=" + friendUserUid
				+ ",friendUserMail=" + friendUserMail + ",desc=" + desc + "]";
	}

}
