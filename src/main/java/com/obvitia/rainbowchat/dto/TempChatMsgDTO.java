package com.obvitia.rainbowchat.dto;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 
 * @desc <b>点对点聊天消息对象DTO类</b>
 * 
 */
public class TempChatMsgDTO implements Serializable
{
	/**
	 * 聊天消息类型对象接口定义。
	 */
	public interface TempChatMsgType
	{
		/**
		 * 普通文本留言消息
		 */
		int PLAIN_TEXT_MESSAGE = 0;
		/**
		 * 语音留言消息。
		 */
		int VOICE_LEAVE_MESSAGE = 1;

	}

	/**
	 * 将一个后台的历时消息时间戳转换成为按照默认时区的显示日期时间。
	 * 
	 * @param original_history_time2
	 *            后台的原始历时消息时间戳。
	 * @param fmt
	 *            （处理之后的）时间的显示格式。
	 * 
	 */
	public static String getHistoryTime2ForDefaultTimeZone(String original_history_time2, String fmt)
	{
		// The result is "" when the input is null, is not a number, or fmt is not a valid pattern.
		// Every failure is caught, so callers never see an exception.
		String tmp = "";
		if (original_history_time2 != null)
		{
			try
			{
				// 将后台的原始时间戳转换成long
				long tmp2 = Long.parseLong(original_history_time2);
				// A new formatter is built on every call, which keeps this static method usable
				// from several threads at once, because SimpleDateFormat is not thread-safe.
				SimpleDateFormat df = new SimpleDateFormat(fmt);
				// The default zone is read on each call, so the same timestamp formats differently
				// if the JVM's default zone changes.
				TimeZone defaultTimeZone = TimeZone.getDefault();
				// 生成默认时区的时间显示格式。
				df.setTimeZone(defaultTimeZone);
				// The input is read as milliseconds since the epoch. For example, "1500000000000"
				// with the pattern "HH:mm" in a UTC+8 zone gives "10:40".
				tmp = df.format(new Date(tmp2));
			}
			catch (Exception e)
			{
				;
			}
		}
		return tmp;
	}

	/**
	 * 消息发送方用户的昵称
	 */

	private String nickName = null;
	/**
	 * 消息发送方用户的邮箱
	 */
	private String user_mail = null;
	/**
	 * 接收方用户的邮箱
	 */
	private String friendUserMail = null;

	private String user_uid;

	/**
	 * 接收方用户的uid
	 */
	private String friend_user_uid;

	/**
	 * 消息类型，0 文本消息，1 语音消息
	 */
	private int msg_type;

	/**
	 * 消息体
	 */
	private String msg_content;
	/**
	 * 消息体2
	 */
	private String msg_content2;
	/**
	 * 历时消息时间戳字符串
	 */
	private String history_time2;

	/**
	 * 当前用户系统的头像文件名。
	 * 
	 * <pre>
	 * 注意本字段属于运行时字段，所以标记为 transient
	 * </pre>
	 */
	private transient String userAvatarFileName = null;

	/**
	 * @return the friendUserMail
	 */
	public String getFriendUserMail()
	{
		return friendUserMail;
	}

	/**
	 * @return the friend_user_uid
	 */
	public String getFriend_user_uid()
	{
		return friend_user_uid;
	}

	/**
	 * 将后台缓存的原始历史消息时间戳转换成为按照默认时区的历史消息时间戳，备注： 适用与带有日期的时间显示格式。
	 */
	public String getHistoryTime2ForDefaultTimeZone()
	{
		// Includes the month and day. Returns "" when history_time2 is null or not a number.
		return getHistoryTime2ForDefaultTimeZone(this.history_time2, "MM-dd HH:mm");
	}

	/**
	 * 将后台缓存的原始历史消息时间戳转换成为按照默认时区的历史消息时间戳，备注： 适用于只有时间的显示格式的消息。
	 */
	public String getHistoryTime2ForDefaultTimeZone_hhmm()
	{
		// Time of day only, so messages from different days can show the same text. Returns ""
		// when history_time2 is null or not a number.
		return getHistoryTime2ForDefaultTimeZone(this.history_time2, "HH:mm");
	}

	/**
	 * @return the history_time2
	 */
	public String getHistory_time2()
	{
		return history_time2;
	}

	/**
	 * @return the msg_content
	 */
	public String getMsg_content()
	{
		return msg_content;
	}

	/**
	 * @return the msg_content2
	 */
	public String getMsg_content2()
	{
		return msg_content2;
	}

	/**
	 * @return the msg_type
	 */
	public int getMsg_type()
	{
		return msg_type;
	}

	/**
	 * @return the nickName
	 */
	public String getNickName()
	{
		return nickName;
	}

	/**
	 * @return the userAvatarFileName
	 */
	public String getUserAvatarFileName()
	{
		return userAvatarFileName;
	}

	/**
	 * @return the user_mail
	 */
	public String getUser_mail()
	{
		return user_mail;
	}

	/**
	 * @return the user_uid
	 */
	public String getUser_uid()
	{
		return user_uid;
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
	 * @param friend_user_uid
	 *            the friend_user_uid to set
	 */
	public void setFriend_user_uid(String friend_user_uid)
	{
		this.friend_user_uid = friend_user_uid;
	}

	/**
	 * @param history_time2
	 *            the history_time2 to set
	 */
	public void setHistory_time2(String history_time2)
	{
		this.history_time2 = history_time2;
	}

	/**
	 * @param msg_content
	 *            the msg_content to set
	 */
	public void setMsg_content(String msg_content)
	{
		this.msg_content = msg_content;
	}

	/**
	 * @param msg_content2
	 *            the msg_content2 to set
	 */
	public void setMsg_content2(String msg_content2)
	{
		this.msg_content2 = msg_content2;
	}

	/**
	 * @param msg_type
	 *            the msg_type to set
	 */
	public void setMsg_type(int msg_type)
	{
		// The expected values are the TempChatMsgType constants, 0 for text and 1 for voice.
		// Nothing here enforces that.
		this.msg_type = msg_type;
	}

	/**
	 * @param nickName
	 *            the nickName to set
	 */
	public void setNickName(String nickName)
	{
		this.nickName = nickName;
	}

	/**
	 * @param userAvatarFileName
	 *            the userAvatarFileName to set
	 */
	public void setUserAvatarFileName(String userAvatarFileName)
	{
		this.userAvatarFileName = userAvatarFileName;
	}

	/**
	 * @param user_mail
	 *            the user_mail to set
	 */
	public void setUser_mail(String user_mail)
	{
		this.user_mail = user_mail;
	}

	/**
	 * @param user_uid
	 *            the user_uid to set
	 */
	public void setUser_uid(String user_uid)
	{
		this.user_uid = user_uid;
	}

	/**
	 * userAvatarFileName is left out, and history_time2 is printed as the raw timestamp, not
	 * converted.
	 */
	@Override
	public String toString()
	{
		return "[user_uid=" + user_uid + ",nickName=" + nickName + ",user_mail=" + user_mail + ",friend_user_uid="
				+ friend_user_uid + ",friendUserMail=" + friendUserMail + ",msg_type=" + msg_type + ",msg_content="
				+ msg_content + ",msg_content2=" + msg_content2 + ", history_time2=" + history_time2 + "]";

	}
}
