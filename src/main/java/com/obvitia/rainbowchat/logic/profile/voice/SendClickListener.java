/*
 * Click handler for the send area; sendRecording stops the recorder, resets the UI and uploads the
 * file.
 */
package com.obvitia.rainbowchat.logic.profile.voice;

import android.view.View;

class SendClickListener implements View.OnClickListener{
	
	final VoiceRecordPanel vrp;
	
	SendClickListener(VoiceRecordPanel voiceRecordPanel)
	{
		super();
		vrp = voiceRecordPanel;
	}

	@Override
	public void onClick(View v){
		vrp.sendRecording();
	}

}
