/*
 * Default recorder of the panel: its volume and duration callbacks redraw the panel's volume image
 * and mm:ss label. Both use view fields, so findViews must have run.
 */
package com.obvitia.rainbowchat.logic.chat.voice;

import android.content.Context;

import com.selsatec.android.VoiceRecorder;

class RecordVolumeListener extends VoiceRecorder
{
	final VoiceRecordPanel panel;
	RecordVolumeListener(VoiceRecordPanel panel, Context context)
	{
		super(context);
		this.panel = panel;
	}
	
	@Override
	protected void onVolumeChanged(double volume)
	{
		VoiceRecordPanel.showVolumeLevel(panel.volumeView, volume);
	}
	
	@Override
	protected void onDurationChanged(long duration)
	{
		panel.showDuration(VoiceRecordPanel.DURATION_FORMAT, panel.durationView, duration);
	}
}
