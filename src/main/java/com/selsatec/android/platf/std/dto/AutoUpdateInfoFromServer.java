/*
 * Serializable holder for the server's answer to an update check; its version code, file size and
 * download URL have the types the ApkUpdater constructor takes.
 */
package com.selsatec.android.platf.std.dto;

import java.io.Serializable;

/**
 * 服务端返回的客户端版本更新信息.
 */
public class AutoUpdateInfoFromServer implements Serializable {
	/**
	 * A fixed serialVersionUID keeps already serialized instances readable after compatible field
	 * changes.
	 */
	private static final long serialVersionUID = 1L;

	/** 客户端是否需要更新 */
	private boolean needUpdate = false;
	/** 最新版APK的版本号（versionCode） */
	private String latestClientAPKVercionCode = null;
	/** 最新版APK文件的字节数 */
	private long latestClientAPKFileSize = 0;
	/** 最新版APK的下载地址 */
	private String latestClientAPKURL = null;

	/**
	 * Defaults to false, so an instance that was never filled in reports no update.
	 */
	public boolean isNeedUpdate() {
		return needUpdate;
	}

	public void setNeedUpdate(boolean needUpdate) {
		this.needUpdate = needUpdate;
	}

	public String getLatestClientAPKVercionCode() {
		return latestClientAPKVercionCode;
	}

	public void setLatestClientAPKVercionCode(String latestClientAPKVercionCode) {
		this.latestClientAPKVercionCode = latestClientAPKVercionCode;
	}

	public long getLatestClientAPKFileSize() {
		return latestClientAPKFileSize;
	}

	public void setLatestClientAPKFileSize(long latestClientAPKFileSize) {
		this.latestClientAPKFileSize = latestClientAPKFileSize;
	}

	public String getLatestClientAPKURL() {
		return latestClientAPKURL;
	}

	public void setLatestClientAPKURL(String latestClientAPKURL) {
		this.latestClientAPKURL = latestClientAPKURL;
	}
}
