/*
 * Prepares a voice file through VoiceSender.prepareVoiceFile and collects the resulting path with
 * a DownloadPathObserver. When that call reports done, start plays an alert and passes localPath
 * to the subclass's onPathReady; otherwise nothing more happens.
 */
package com.obvitia.rainbowchat.logic.profile.voice;

import android.content.Context;

import com.obvitia.rainbowchat.logic.chat.render.AlertHelper;
import com.obvitia.rainbowchat.logic.chat.voice.VoiceSender;

/**
 * 语音下载Helper.
 */
public abstract class VoiceDownloader
{
	private static final String logTag = VoiceDownloader.class.getSimpleName();

	private Context context = null;
	private String fileName = null;
	private long duration = 0;
	
	String localPath = null;
	
	public VoiceDownloader(Context context, String fileName, long duration)
	{
		this.context = context;
		this.fileName = fileName;
		this.duration = duration;
	}
	
	public void start()
	{
		boolean done = VoiceSender.prepareVoiceFile(this.context, this.fileName, this.duration, 1L, new DownloadPathObserver(this));
		if(done)
		{
			AlertHelper.playAlert(this.context);
			// localPath is whatever the observer last stored, and null if it never fired.
			onPathReady(this.localPath);
		}
	}
	
	protected abstract void onPathReady(String path);
}
