/*
 * Carries the name chosen by VoiceSender.renameVoiceFile back into one VoiceSender.
 */
package com.obvitia.rainbowchat.logic.chat.voice;

import java.util.Observable;
import java.util.Observer;

/**
 * 语音文件重命名时的观察者，接收重命名后的文件名并保存到{@link VoiceSender}中，
 * 以便发送时使用。
 */
class FileNameObserver implements Observer
{
	final VoiceSender voiceSender;
	FileNameObserver(VoiceSender voiceSender)
	{
		this.voiceSender = voiceSender;
	}

	@Override
	public void update(Observable observable, Object data)
	{
		// The cast expects a String. renameVoiceFile passes the renamed file's name here.
		voiceSender.fileName = ((String)data);
	}
}
