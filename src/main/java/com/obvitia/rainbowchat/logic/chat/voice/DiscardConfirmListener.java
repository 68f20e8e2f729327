/*
 * Negative button of the maximum-duration prompt: it notifies the owner and ends without sending.
 * MaxDurationTimer already stopped the recording and kept its file.
 */
package com.obvitia.rainbowchat.logic.chat.voice;

import android.content.DialogInterface;

class DiscardConfirmListener implements DialogInterface.OnClickListener
{
	final MaxDurationTimer timer;
	DiscardConfirmListener(MaxDurationTimer timer)
	{
		this.timer = timer;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i)
	{
		// 释放资源
		timer.panel.onRecordFinished();
		timer.panel.finishRecording(false);
	}
}
