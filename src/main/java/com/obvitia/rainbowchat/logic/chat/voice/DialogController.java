/*
 * Adapts VoiceRecordPanel to a VoiceRecordingDialog: view lookups go through the dialog, and a
 * finished recording hides the dialog, whose hide() also stops recording.
 */
package com.obvitia.rainbowchat.logic.chat.voice;

import android.app.Activity;
import android.view.View;

class DialogController extends VoiceRecordPanel
{
	final VoiceRecordingDialog dialog;

	DialogController(VoiceRecordingDialog dialog, Activity activity
			, String userUid, String fileName)
	{
		super(activity, userUid, fileName);
		
		this.dialog = dialog;
	}

	@Override
	protected View findView(int id)
	{
		return this.dialog.findViewById(id);
	}

	@Override
	public void onRecordFinished()
	{
		dialog.hide();
	}
}
