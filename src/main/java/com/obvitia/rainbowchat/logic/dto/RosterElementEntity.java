package com.obvitia.rainbowchat.logic.dto;

import java.io.Serializable;
import java.util.Observer;

/**
 * 用户（角色/好友）信息实体类定义。
 */
public class RosterElementEntity implements Serializable
{
	/** 默认的无效的用户id */
    public static final int DEFAULT_INVALID_USER_ID = 0;

	/**
	 * liveStatus values. Observers receive them as the strings "0" and "1".
	 */
	public static final int LIVE_STATUS_OFFLINE = 0;

  public static final int LIVE_STATUS_ONLINE = 1;
  
  /**
   * Sex is stored as a String code and compared with equals() in isMan().
   */
  public static final String SEX_MAN = "1";
  public static final String SEX_WOMAN = "0";

    private int user_id;//角色id
    private String user_uid;//角色UID
    private String user_mail;//邮件地址
    private String user_sex;//性别

    private String register_time;//注册日期
    private String verification_code;//验证码
    private String verification_time;//验证码生成时间

    private String user_old_psw;//上一次的密码
    private String user_psw;//该角色登录密码
    private String nickname ; //昵称

	private String latest_login_time;//最近一次登录时间
	/**
	 * Starts at LIVE_STATUS_OFFLINE. Only LIVE_STATUS_ONLINE makes isOnline() true; every other
	 * value counts as offline.
	 */
	private int liveStatus = LIVE_STATUS_OFFLINE;//在线状态

	/**
	 * transient: Java serialization skips these, so they come back null after deserializing.
	 */
	private transient String toHimSenceseBackground = null;//我为好友准备的情景背景
	private transient UsingScenseDTO fromHimSenceseDTO = null;//好友为我准备的情景信息

	/** 用户好友在线状态变化的观察者 */
    private static transient Observer liveStatusChangeObs = null;
    
    /**
     * Untyped slots with plain getters and setters. Nothing here reads them. Any non-null value
     * must be Serializable, or serializing the entity fails.
     */
    private Object _ex1;
    private Object _ex2;
    private Object _ex3;
    private Object _ex4;
    private Object _ex5;
    private Object _ex6;
    private Object _ex7;
    private Object _ex8;
    private Object _ex9;
    private Object _ex10;
    private Object _ex11;
    private Object _ex12;
    private Object _ex13;
    private Object _ex14;
    private Object _ex15;
	
	/**
	 * The observer is static and shared by every instance, so setting it replaces the previous one
	 * for all entities.
	 */
	public static Observer getLiveStatusChangeObs()
	{
		return liveStatusChangeObs;
	}
	
	public static void setLiveStatusChangeObs(Observer liveStatusChangeObs)
	{
		RosterElementEntity.liveStatusChangeObs = liveStatusChangeObs;
	}

	/**
	 * 好友正在使用的情景信息。
	 */
	public class UsingScenseDTO
	{
		/**
		 * UsingScenseDTO is a non-static inner class, so each instance keeps a reference to its
		 * entity. Both fields start null.
		 */
		private String currentUsingScenceName = null;
		private String currentUsingBackgroundOfScense = null;
		public String getCurrentUsingBackgroundOfScense()
		{
			return currentUsingBackgroundOfScense;
		}
		public String getCurrentUsingScenceName()
		{
			return currentUsingScenceName;
		}
		public void setCurrentUsingBackgroundOfScense(
				String currentUsingBackgroundOfScense)
		{
			this.currentUsingBackgroundOfScense = currentUsingBackgroundOfScense;
		}
		public void setCurrentUsingScenceName(String currentUsingScenceName)
		{
			this.currentUsingScenceName = currentUsingScenceName;
		}
	}

	/**
	 * Never returns null. An empty DTO is created on first use, including after deserialization
	 * has cleared the transient field.
	 */
	public UsingScenseDTO getFromHimSenceseDTO()
	{
		if(fromHimSenceseDTO == null)
			fromHimSenceseDTO = new UsingScenseDTO();
		return fromHimSenceseDTO;
	}

	public String getLatest_login_time()
	{
		return latest_login_time;
	}
	public int getLiveStatus()
	{
		return liveStatus;
	}

    public String getNickname()
    {
        return nickname;
    }

    public String getRegister_time()
    {
        return register_time;
    }

	public String getToHimSenceseBackground()
	{
		return toHimSenceseBackground;
	}

	public int getUser_id()
	{
		return user_id;
	}

	public String getUser_mail()
	{
		return user_mail;
	}

    public String getUser_old_psw()
    {
        return user_old_psw;
    }

    public String getUser_psw()
    {
        return user_psw;
    }

    public String getUser_sex()
	{
		return user_sex;
	}

    public String getUser_uid()
    {
        return user_uid;
    }

	public String getVerification_code()
    {
        return verification_code;
    }

    public String getVerification_time()
    {
        return verification_time;
    }

    public Object get_ex1() {
		return _ex1;
	}

	public Object get_ex2() {
		return _ex2;
	}

	public Object get_ex3() {
		return _ex3;
	}

	public Object get_ex4() {
		return _ex4;
	}

	public Object get_ex5() {
		return _ex5;
	}

	public Object get_ex6() {
		return _ex6;
	}

	public Object get_ex7() {
		return _ex7;
	}

	public Object get_ex8() {
		return _ex8;
	}

	public Object get_ex9() {
		return _ex9;
	}

	public Object get_ex10() {
		return _ex10;
	}

	public Object get_ex11() {
		return _ex11;
	}

	public Object get_ex12() {
		return _ex12;
	}

	public Object get_ex13() {
		return _ex13;
	}

	public Object get_ex14() {
		return _ex14;
	}

	public Object get_ex15() {
		return _ex15;
	}


	/**
	 * Only the exact string "1" counts; a null or any other value gives false.
	 */
	public boolean isMan(){
        return SEX_MAN.equals(user_sex);
    }



	public boolean isOnline()
	{
		return this.liveStatus == LIVE_STATUS_ONLINE;
	}
	
	/**
	 * 本快捷方法的底层其实将liveStatus设为LIVE_STATUS_OFFLINE。
	 */
	public void offline()
	{
		this.setLiveStatus(LIVE_STATUS_OFFLINE);
	}
	
	/**
	 * Overwrites user_id with userId, then marks the entity online, which notifies the observer.
	 */
	public void online(int userId)
	{

        setUser_id(userId);
		this.setLiveStatus(LIVE_STATUS_ONLINE);
	}

    public void setLatest_login_time(String latest_login_time)
    {
        this.latest_login_time = latest_login_time;
    }

    /**
     * Notifies the static observer on every call, even when the status is unchanged. The payload
     * is {nickname, status as a decimal string, user_uid}, for example {nick, "1", uid}, and the
     * Observable argument is null. Returns this for chaining.
     */
    public RosterElementEntity setLiveStatus(int liveStatus)
    {
        this.liveStatus = liveStatus;
        if(getLiveStatusChangeObs() != null)
            getLiveStatusChangeObs().update(null ,new String[]{ nickname ,liveStatus+"" ,user_uid });
        return this;
    }



    public RosterElementEntity setNickname(String nickname)
    {
        this.nickname = nickname;
        return this;
    }

    public void setRegister_time(String register_time)
    {
        this.register_time = register_time;
    }

    public void setToHimSenceseBackground(
            String toHimSenceseBackground)
    {
        this.toHimSenceseBackground = toHimSenceseBackground;
    }

    public RosterElementEntity setUser_id(int user_id)
    {
        this.user_id = user_id;
        return this;
    }

    public RosterElementEntity setUser_mail(String user_mail)
    {
        this.user_mail = user_mail;
        return this;
    }

    public void setUser_old_psw(String user_old_psw) {
        this.user_old_psw = user_old_psw;
    }

    public void setUser_psw(String user_psw) {
        this.user_psw = user_psw;
    }

    public RosterElementEntity setUser_sex(String user_sex)
    {
        this.user_sex = user_sex;
        return this;
    }

    public RosterElementEntity setUser_uid(String user_uid)
    {
        this.user_uid = user_uid;
        return this;
    }

    public void setVerification_code(String verification_code)
    {
        this.verification_code = verification_code;
    }

    public void setVerification_time(String verification_time)
    {
        this.verification_time = verification_time;
    }

    public void set_ex1(Object _ex1) {
		this._ex1 = _ex1;
	}

	public void set_ex2(Object _ex2) {
		this._ex2 = _ex2;
	}

	public void set_ex3(Object _ex3) {
		this._ex3 = _ex3;
	}

	public void set_ex4(Object _ex4) {
		this._ex4 = _ex4;
	}

	public void set_ex5(Object _ex5) {
		this._ex5 = _ex5;
	}

	public void set_ex6(Object _ex6) {
		this._ex6 = _ex6;
	}

	public void set_ex7(Object _ex7) {
		this._ex7 = _ex7;
	}

	public void set_ex8(Object _ex8) {
		this._ex8 = _ex8;
	}

	public void set_ex9(Object _ex9) {
		this._ex9 = _ex9;
	}

	public void set_ex10(Object _ex10) {
		this._ex10 = _ex10;
	}

	public void set_ex11(Object _ex11) {
		this._ex11 = _ex11;
	}

	public void set_ex12(Object _ex12) {
		this._ex12 = _ex12;
	}

	public void set_ex13(Object _ex13) {
		this._ex13 = _ex13;
	}

	public void set_ex14(Object _ex14) {
		this._ex14 = _ex14;
	}

	public void set_ex15(Object _ex15) {
		this._ex15 = _ex15;
	}

	/**
	 * Returns the nickname, which is null until setNickname is called.
	 */
	@Override
	public String toString()
	{
		return this.nickname;
	}
}
