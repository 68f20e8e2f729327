// Stand-in for the P2P video SDK's VcAudioManager (Java layer of the SDK, not served by any registry).
// It sets the device's call audio mode, microphone mute and call playback mute; it records and plays no media.
package com.vc.audio;

import android.content.Context;
import android.media.AudioManager;

public class VcAudioManager {
	private AudioManager audioManager;
	private boolean started;

	public boolean initAudio(Context context, int sendType) {
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		return audioManager != null;
	}

	public void startAudio() {
		if (audioManager != null && !started) {
			audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
			started = true;
		}
	}

	public void stopAudio() {
		if (audioManager != null && started) {
			audioManager.setMode(AudioManager.MODE_NORMAL);
			started = false;
		}
	}

	public void setAudioInputMute(boolean mute) {
		if (audioManager != null) {
			audioManager.setMicrophoneMute(mute);
		}
	}

	public void setAudioOutputMute(boolean mute) {
		if (audioManager != null) {
			audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL,
					mute ? AudioManager.ADJUST_MUTE : AudioManager.ADJUST_UNMUTE, 0);
		}
	}
}
