/*
 * Full-screen translucent dialog that records voice. onCreate builds the view and a
 * RecordDialogHelper as controller, show starts recording, and hide or dismiss stops it through
 * stopAndGetPath(false). Subclasses receive each finished file in onRecorded.
 */
package com.obvitia.rainbowchat.logic.profile.voice;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.obvitia.rainbowchat.R;

public abstract class RecordDialog extends Dialog
{
	private static final String logTag = RecordDialog.class.getSimpleName();
	
	private Activity activity = null;
	protected VoiceRecordPanel controller = null;

	public RecordDialog(Activity activity)
	{
		super(activity, android.R.style.Theme_Translucent_NoTitleBar);
		this.activity = activity;
	}
	
	/**
	 * 初始化.
	 */
	private void init()
	{
		setupView();
		onReady();
	}

	protected void setupView()
	{
		this.setContentView(R.layout.main_more_profile_pvoice_recording_popup);
		setCanceledOnTouchOutside(false);
		
		this.controller = new RecordDialogHelper(this, this.activity);
	}
	
	protected abstract void onRecorded(String fileName);
	protected void onReady(){}

	/** {@inheritDoc} */
	@Override
	public void dismiss()
	{
		this.controller.stopAndGetPath(false);
		super.dismiss();
	}
	
	@Override
	public void hide()
	{
		super.hide();
		this.controller.stopAndGetPath(false);
	}

	/** {@inheritDoc} */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		init();
	}

	/**
	 * 弹出录音DIALOG.
	 */
	@Override
	public void show()
	{
		// super.show runs onCreate the first time the dialog is shown, so the controller exists
		// before recording starts.
		super.show();
		this.controller.startRecording();
	}
}
