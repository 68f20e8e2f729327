/*
 * Handles the cancel button of the over-length recording dialog. It resets the panel UI, then
 * calls afterStop(false), which skips the stop branch, so the file kept at timeout is not deleted
 * here.
 */
package com.obvitia.rainbowchat.logic.profile.voice;

import android.content.DialogInterface;

class DiscardLongRecordingListener implements DialogInterface.OnClickListener
{
	final TimeLimitTimer timeLimitTimer;

	DiscardLongRecordingListener(TimeLimitTimer timeLimitTimer)
	{
		super();
		this.timeLimitTimer = timeLimitTimer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		//复位UI
		timeLimitTimer.vrp.onRecordingReset();
		// 不发送时再次复位
		timeLimitTimer.vrp.afterStop(false);
	}
}
