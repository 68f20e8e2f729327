/*
 * Cancel button handler; afterStop(true) stops the recorder, deletes the partial file and resets
 * the UI.
 */
package com.obvitia.rainbowchat.logic.profile.voice;

import android.view.View;

class StopClickListener implements View.OnClickListener
{
	final VoiceRecordPanel vrp;
	
	StopClickListener(VoiceRecordPanel voiceRecordPanel)
	{
		super();
		vrp = voiceRecordPanel;
	}

	@Override
	public void onClick(View v)
	{
		vrp.afterStop(true);
	}
}
