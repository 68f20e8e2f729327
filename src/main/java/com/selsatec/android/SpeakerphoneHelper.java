/*
 * Switches audio output to the speakerphone before playback and back afterwards, logging failures
 * instead of throwing them.
 */
package com.selsatec.android;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

public class SpeakerphoneHelper {
	private static final String TAG = SpeakerphoneHelper.class.getSimpleName();

	public static int enableSpeakerphone(Context context){
		// Never reassigned, so the method always returns -1 whichever branch runs.
		int currVolume = -1;
		try {
			AudioManager audioManager = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
			audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);

			 boolean  isSpeakerphoneOn   =   audioManager.isSpeakerphoneOn();

			// Maximum volume is set only when this call turns the speaker on; the communication
			// mode above is set either way.
			if (!isSpeakerphoneOn) {

				audioManager.setSpeakerphoneOn(true);
				// 设置到最大音量
				audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),0);
				Log.w(TAG, "播放语音留言前扬声器已成功打开！currVolume="	+ currVolume);
			}
		} catch (Exception e) {
			Log.w(TAG, "打开扬声器失败！", e);
		}
		return currVolume;
	}

	public static boolean disableSpeakerphone(Context context,int currVolume){
		boolean result = false;
		try {
			AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			// Normal mode is restored before the speaker is checked, so it is restored even if the
			// speaker was already off.
			audioManager.setMode(AudioManager.MODE_NORMAL);
			if (audioManager != null && audioManager.isSpeakerphoneOn()) {
				audioManager.setSpeakerphoneOn(false);
				Log.w(TAG, "播放语音留后前扬声器已成功关闭." + "currVolume=" + currVolume);
				// True only when the speaker was on and this call turned it off.
				result = true;
			}
		} catch (Exception e) {
			Log.w(TAG, "关闭扬声器失败！", e);
			result = false;
		}
		return result;
	}
}
