/*
 * Send-area click: stops recording, keeps the file, notifies the owner, then sends the file.
 */
package com.obvitia.rainbowchat.logic.chat.voice;

import android.view.View;

class SendClickListener implements View.OnClickListener
{
	final VoiceRecordPanel panel;
	SendClickListener(VoiceRecordPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void onClick(View v)
	{
		// 停止录音并发送
		panel.stopAndSend();
	}
}
