/*
 * Recorder subclass that sends each volume and duration callback to the panel's volume image and
 * duration text. It uses the static display helpers of the chat module's VoiceRecordPanel, which
 * is a different class from this package's VoiceRecordPanel of the same simple name.
 */
package com.obvitia.rainbowchat.logic.profile.voice;

import android.content.Context;

import com.selsatec.android.VoiceRecorder;

/**
 * VoiceRecorder（语音录音工具类）的UI更新类。
 */
class RecordingUiUpdater extends VoiceRecorder
{
	final VoiceRecordPanel vrp;
	
	RecordingUiUpdater(VoiceRecordPanel vrp, Context context){
		super(context);
		this.vrp = vrp;
	}
	
	@Override
	protected void onVolumeChanged(double volLevel){
		com.obvitia.rainbowchat.logic.chat.voice.VoiceRecordPanel.showVolumeLevel(this.vrp.viewVolume, volLevel);
	}
	
	@Override
	protected void onDurationChanged(long duration){
		com.obvitia.rainbowchat.logic.chat.voice.VoiceRecordPanel.showDuration(com.obvitia.rainbowchat.logic.chat.voice.VoiceRecordPanel.DURATION_FORMAT, this.vrp.viewDuration, duration);
	}
}
