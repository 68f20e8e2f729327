/*
 * Acknowledge handler of the start-failed dialog. It stops the recorder, deleting the file if the
 * recorder still reports recording, hides the recording UI, then lets the subclass reset its own
 * UI.
 */
package com.obvitia.rainbowchat.logic.profile.voice;

import android.content.DialogInterface;

class StartFailedClickListener implements DialogInterface.OnClickListener
{
	final StartRecordingTask startRecordingTask;

	StartFailedClickListener(StartRecordingTask startRecordingTask)
	{
		super();
		this.startRecordingTask = startRecordingTask;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		startRecordingTask.vrp.stopAndGetPath(true);
		//恢复默认值
		startRecordingTask.vrp.onRecordingReset();
	}
}
