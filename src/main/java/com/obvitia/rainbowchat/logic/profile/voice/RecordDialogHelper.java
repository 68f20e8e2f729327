/*
 * Lets the shared VoiceRecordPanel run inside a RecordDialog: views are looked up in the dialog, a
 * recording reset hides it, and a finished file is passed to the dialog's onRecorded.
 */
package com.obvitia.rainbowchat.logic.profile.voice;

import android.app.Activity;
import android.view.View;

/**
 * 把录音面板的界面和事件交给所属的{@link RecordDialog}.
 * 
 * @see RecordDialog#setupView()
 */
class RecordDialogHelper extends VoiceRecordPanel
{
	final RecordDialog dialog;
	
	RecordDialogHelper(RecordDialog dialog, Activity activity)
	{
		super(activity);
		this.dialog = dialog;
		initViews();
		bindListeners();
	}

	@Override
	protected View findView(int id)
	{
		return dialog.findViewById(id);
	}

	@Override
	public void onRecordingReset()
	{
		dialog.hide();
	}

	@Override
	protected void onFileReady(String fileName)
	{
		dialog.onRecorded(fileName);
	}
}
