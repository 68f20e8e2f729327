/*
 * Only button of the start-failure dialog: stops the recorder, deletes any partial file, then
 * notifies the owner that recording ended.
 */
package com.obvitia.rainbowchat.logic.chat.voice;

import android.content.DialogInterface;

class StartFailedDialogListener implements DialogInterface.OnClickListener
{
	final StartRecordTask task;
	StartFailedDialogListener(StartRecordTask task)
	{
		this.task = task;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// 释放资源
		task.panel.stopRecording(true);
		// 通知录音结束
		task.panel.onRecordFinished();
		
	}
}
