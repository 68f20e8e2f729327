/*
 * Thin subclass of the framework's PlayerConfig that adds nothing; the constructor only passes the
 * context and the speakerphone flag through.
 */
package com.obvitia.rainbowchat.logic.chat.render;

import android.content.Context;

import com.selsatec.android.PlayerConfig;

/**
 * 语音消息（及个人语音介绍）的播放器：框架的{@link PlayerConfig}，speakerphoneEnabled为true时用扬声器外放。
 */
public class MediaPlayerWrapper extends PlayerConfig
{
	public MediaPlayerWrapper(Context context, boolean speakerphoneEnabled)
	{
		super(context, speakerphoneEnabled);
	}
}
