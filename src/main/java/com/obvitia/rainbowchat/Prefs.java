/*
 * Static helpers over one private SharedPreferences file that holds app settings: on/off flags for
 * chat and BBS message tones, plus a stored scene name that is only read here. Setters write
 * through an editor and commit, and getters fall back to a default when the key is absent.
 */
package com.obvitia.rainbowchat;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs
{
	private final static String __SHAREDPREFERENCES_KEY__ = "__sharedpreferences__";

	private final static String __MESSAGE_TONE_KEY__ = "__message_tone__";
	/**
	 * Chat and BBS tones use separate keys, so each can be switched on or off independently.
	 */
	private final static String __BBS_MESSAGE_TONE_KEY__ = "__bbs_message_tone__";

	/** 存放当前用户sceneName值的key */
	private final static String __CURRENT_USER_SCENSE_NAME_KEY__ = "__scense_name__";

	/**
	 * 取得系统偏好设置数据接口。
	 *
	 */
	public static SharedPreferences getPrefs(Context context, boolean editor)
	{
		// Every helper gets the same file, whatever the editor flag is.
		return context.getSharedPreferences(__SHAREDPREFERENCES_KEY__, Context.MODE_PRIVATE);
	}

	/**
	 * 取得当前用户的sceneName值.
	 *
	 */
	public static String getSceneName(Context context)
	{
		// Null when no scene name has been stored.
		return getPrefs(context, false).getString(__CURRENT_USER_SCENSE_NAME_KEY__, null);
	}
	
	/**
	 * 设置消息提示音配置.
	 *
	 */
	public static void setMessageTone(Context context, boolean isMessageTone)
	{
		SharedPreferences.Editor editor = getPrefs(context, true).edit();
		editor.putBoolean(__MESSAGE_TONE_KEY__, isMessageTone);
		// commit writes synchronously on the calling thread, and its success result is not
		// checked.
		editor.commit();
	}

	/**
	 * 是否开启消息提示音.
	 *
	 * @return 未设置时默认为true
	 */
	public static boolean isMessageTone(Context context)
	{
		return getPrefs(context, false).getBoolean(__MESSAGE_TONE_KEY__, true);
	}

	/**
	 * 设置BBS消息提示音配置.
	 *
	 */
	public static void setBbsMessageTone(Context context, boolean isMessageTone)
	{
		SharedPreferences.Editor editor = getPrefs(context, true).edit();
		editor.putBoolean(__BBS_MESSAGE_TONE_KEY__, isMessageTone);
		editor.commit();
	}

	/**
	 * 是否开启BBS消息提示音.
	 *
	 * @return 未设置时默认为true
	 */
	public static boolean isBbsMessageTone(Context context)
	{
		return getPrefs(context, false).getBoolean(__BBS_MESSAGE_TONE_KEY__, true);
	}

}
