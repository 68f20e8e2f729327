/*
 * Upload task that uploadFile starts with the recording's path and duration. When the superclass
 * reports a path through onPathReady, it is handed to the panel subclass's onFileReady.
 */
package com.obvitia.rainbowchat.logic.profile.voice;

import android.content.Context;

class UploadTask extends VoiceDownloader{
	
	final VoiceRecordPanel vrp;
	
	/**
	 * 本任务的构造方法。
	 * 
	 * @param context
	 * @param localFilename
	 * @param duration
	 */
	UploadTask(VoiceRecordPanel voiceRecordPanel, Context context, String localFilename, long duration)
	{
		super(context, localFilename, duration);
		vrp = voiceRecordPanel;
	}

	@Override
	protected void onPathReady(String path){
		vrp.onFileReady(path);
	}

}
