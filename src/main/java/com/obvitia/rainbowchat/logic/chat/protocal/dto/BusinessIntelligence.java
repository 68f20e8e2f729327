/*
 * Snapshot of device facts collected once in the constructor: model, maker, OS release and API
 * level, screen size and default locale. The getters only return these stored values.
 */
package com.obvitia.rainbowchat.logic.chat.protocal.dto;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * 登陆时随登陆信息一起提交的设备信息（以JSON形式发送，字段即各getter）.
 */
public class BusinessIntelligence
{
	private final String model;
	private final String manufacturer;
	private final String osVersion;
	private final int sdkInt;
	private final int screenWidth;
	private final int screenHeight;
	private final String language;

	public BusinessIntelligence(Context context)
	{
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		this.model = Build.MODEL;
		this.manufacturer = Build.MANUFACTURER;
		this.osVersion = Build.VERSION.RELEASE;
		this.sdkInt = Build.VERSION.SDK_INT;
		// widthPixels and heightPixels are physical pixels that follow the current orientation, so
		// the same device reports them swapped in landscape.
		this.screenWidth = dm.widthPixels;
		this.screenHeight = dm.heightPixels;
		// Locale.toString gives forms such as "zh_CN" or "en".
		this.language = Locale.getDefault().toString();
	}

	public String getModel()
	{
		return model;
	}

	public String getManufacturer()
	{
		return manufacturer;
	}

	public String getOsVersion()
	{
		return osVersion;
	}

	public int getSdkInt()
	{
		return sdkInt;
	}

	public int getScreenWidth()
	{
		return screenWidth;
	}

	public int getScreenHeight()
	{
		return screenHeight;
	}

	public String getLanguage()
	{
		return language;
	}
}
