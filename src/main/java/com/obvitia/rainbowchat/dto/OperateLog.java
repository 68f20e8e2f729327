package com.obvitia.rainbowchat.dto;

/**
 * The log type codes are strings, not ints, so compare them with equals. Neither opr_type nor its
 * setter checks the value against these four constants, so any string is accepted.
 */
public class OperateLog
{
	/**
	 * 操作日志 - “需要更新”
	 */
	public static final String OPERATE_LOG_TYPE_NEED_UPDATE = "1";

	/**
	 * 操作日志 - “登录失败”
	 */
	public static final String OPERATE_LOG_TYPE_LOGIN_FALIURE = "2";

	/**
	 * 操作日志 - “登录成功”
	 */
	public static final String OPERATE_LOG_TYPE_LOGIN_SUCCESS = "3";

	/**
	 * 操作日志 - “退出系统”
	 */
	public static final String OPERATE_LOG_TYPE_EXIT_APPSYSTEM = "4";

	/**
	 * Every field is a String, including the id and the time, so any formatting or parsing of them
	 * is left to the caller.
	 */
	private String log_id;
	private String opr_type;
	private String opr_time;
	private String opr_bz;
	private String user_uid;
	private String opr_desc;
	private String opr_content;

	/**
	 * Leaves every field null, to be filled through the setters.
	 */
	public OperateLog()
	{
	}

	/**
	 * @desc 带参数的构造方法。
	 * @param opr_type
	 *            日志类型，见OperateLog.OPERATE_LOG_TYPE_...
	 * @param loginName
	 *            登录账户的登录名。
	 * @param opr_content
	 *            日志内容
	 */
	public OperateLog(String opr_type, String loginName, String opr_content)
	{
		// The login name is stored in user_uid. This constructor leaves log_id, opr_time, opr_bz
		// and opr_desc null, so they must be set separately.
		this.user_uid = loginName;
		this.opr_type = opr_type;
		this.opr_content = opr_content;
	}

	/**
	 * @return the log_id
	 */
	public String getLog_id()
	{
		return log_id;
	}

	/**
	 * @return the opr_bz
	 */
	public String getOpr_bz()
	{
		return opr_bz;
	}

	/**
	 * @return the opr_content
	 */
	public String getOpr_content()
	{
		return opr_content;
	}

	/**
	 * @return the opr_desc
	 */
	public String getOpr_desc()
	{
		return opr_desc;
	}

	/**
	 * @return the opr_time
	 */
	public String getOpr_time()
	{
		return opr_time;
	}

	/**
	 * @return the opr_type
	 */
	public String getOpr_type()
	{
		return opr_type;
	}

	/**
	 * @return the user_uid
	 */
	public String getUser_uid()
	{
		return user_uid;
	}

	/**
	 * @param log_id
	 *            the log_id to set
	 */
	public void setLog_id(String log_id)
	{
		this.log_id = log_id;
	}

	/**
	 * @param opr_bz
	 *            the opr_bz to set
	 */
	public void setOpr_bz(String opr_bz)
	{
		this.opr_bz = opr_bz;
	}

	/**
	 * @param opr_content
	 *            the opr_content to set
	 */
	public void setOpr_content(String opr_content)
	{
		this.opr_content = opr_content;
	}

	/**
	 * @param opr_desc
	 *            the opr_desc to set
	 */
	public void setOpr_desc(String opr_desc)
	{
		this.opr_desc = opr_desc;
	}

	/**
	 * @param opr_time
	 *            the opr_time to set
	 */
	public void setOpr_time(String opr_time)
	{
		this.opr_time = opr_time;
	}

	/**
	 * @param opr_type
	 *            the opr_type to set
	 */
	public void setOpr_type(String opr_type)
	{
		this.opr_type = opr_type;
	}

	/**
	 * @param user_uid
	 *            the user_uid to set
	 */
	public void setUser_uid(String user_uid)
	{
		this.user_uid = user_uid;
	}

}
