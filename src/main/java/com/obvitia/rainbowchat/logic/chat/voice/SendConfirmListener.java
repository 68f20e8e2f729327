/*
 * Positive button of the maximum-duration prompt: notifies the owner, then sends the file path
 * that MaxDurationTimer captured on timeout. A null path gives a warning toast.
 */
package com.obvitia.rainbowchat.logic.chat.voice;

import android.content.DialogInterface;

class SendConfirmListener implements DialogInterface.OnClickListener
{
	final MaxDurationTimer timer;
	private final String filePath;
	SendConfirmListener(MaxDurationTimer timer, String filePath)
	{
		this.timer = timer;
		this.filePath = filePath;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i)
	{
		// 释放资源
		timer.panel.onRecordFinished();
		// 开始发送
		timer.panel.sendRecordedFile(this.filePath);
	}
}
