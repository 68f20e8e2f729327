/*
 * Serializable login request made of four strings, set with chained setters that each return this.
 */
package com.selsatec.epc.core.dto;

import java.io.Serializable;

/**
 * 登录信息：登录名、密码、客户端版本及设备信息.
 */
public class LoginInfo implements Serializable {
	/**
	 * Must equal the value on the receiving side, or Java deserialization rejects the object.
	 */
	private static final long serialVersionUID = 1L;

	private String loginName;
	private String loginPsw;
	private String clientVersion;
	private String deviceInfo;

	public String getLoginName() {
		return loginName;
	}

	public LoginInfo setLoginName(String loginName) {
		this.loginName = loginName;
		return this;
	}

	public String getLoginPsw() {
		return loginPsw;
	}

	public LoginInfo setLoginPsw(String loginPsw) {
		this.loginPsw = loginPsw;
		return this;
	}

	public String getClientVersion() {
		return clientVersion;
	}

	public LoginInfo setClientVersion(String clientVersion) {
		this.clientVersion = clientVersion;
		return this;
	}

	public String getDeviceInfo() {
		return deviceInfo;
	}

	public LoginInfo setDeviceInfo(String deviceInfo) {
		this.deviceInfo = deviceInfo;
		return this;
	}
}
