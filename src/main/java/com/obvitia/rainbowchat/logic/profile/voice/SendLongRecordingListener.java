/*
 * Confirm handler of the over-length recording dialog. It resets the panel UI and uploads the path
 * captured when the timer fired; if that path is null, uploadFile shows a warning toast instead of
 * uploading.
 */
package com.obvitia.rainbowchat.logic.profile.voice;

import android.content.DialogInterface;

class SendLongRecordingListener implements DialogInterface.OnClickListener
{
	final TimeLimitTimer timeLimitTimer;
	private final String amrName;

	SendLongRecordingListener(TimeLimitTimer timeLimitTimer, String amrName)
	{
		super();
		this.timeLimitTimer = timeLimitTimer;
		this.amrName = amrName;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		//复位UI
		timeLimitTimer.vrp.onRecordingReset();
		// 上传录音文件
		timeLimitTimer.vrp.uploadFile(this.amrName);
	}
}
