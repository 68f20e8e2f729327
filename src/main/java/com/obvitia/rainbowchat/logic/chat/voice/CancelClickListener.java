/*
 * Cancel button action: a click stops recording, deletes the recorded file, then notifies the
 * panel's owner.
 */
package com.obvitia.rainbowchat.logic.chat.voice;

import android.view.View;

class CancelClickListener implements View.OnClickListener
{
	final VoiceRecordPanel panel;
	CancelClickListener(VoiceRecordPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void onClick(View v)
	{
		panel.finishRecording(true);
	}
}
