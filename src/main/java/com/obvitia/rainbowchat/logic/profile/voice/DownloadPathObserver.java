/*
 * Copies the String an Observable reports into its VoiceDownloader's localPath, the value start()
 * later passes to onPathReady.
 */
package com.obvitia.rainbowchat.logic.profile.voice;

import java.util.Observable;
import java.util.Observer;

/**
 * 接收语音文件本地路径的观察者.
 * 
 * @see VoiceDownloader#start()
 */
class DownloadPathObserver implements Observer
{
	final VoiceDownloader owner;
	DownloadPathObserver(VoiceDownloader owner) {
		this.owner = owner;
	}

	@Override
	public void update(Observable o, Object arg)
	{
		owner.localPath = (String)arg;
	}
}
