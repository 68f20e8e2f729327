package com.obvitia.rainbowchat.logic.profile.voice;

import android.content.Context;

import com.obvitia.rainbowchat.logic.chat.voice.VoiceUiHelper;
import com.selsatec.android.VoiceRecorder;

/**
 * VoiceRecorder（语音录音工具类）的UI更新类。
 */
class RecordingUiUpdater extends VoiceRecorder
{
	/**
	 * Forwards the recorder's volume and duration callbacks to the panel's views.
	 */
	final VoiceRecordPanel vrp;
	
	RecordingUiUpdater(VoiceRecordPanel vrp, Context context){
		super(context);
		this.vrp = vrp;
	}
	
	@Override
	protected void onVolumeChanged(double volLevel){
		VoiceUiHelper.showVolumeLevel(this.vrp.viewVolume, volLevel);
	}
	
	@Override
	protected void onDurationChanged(long duration){
		VoiceUiHelper.showDuration(VoiceUiHelper.DURATION_FORMAT, this.vrp.viewDuration, duration);
	}
}
