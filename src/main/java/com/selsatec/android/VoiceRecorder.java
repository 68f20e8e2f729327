/*
 * Records microphone audio to an AMR-NB file. startRecord builds and starts a MediaRecorder and
 * posts a self-repeating updater on the main looper; the updater reads elapsed time and peak
 * amplitude under the object's lock and reports them to the subclass callbacks. stopRecord stops
 * the recorder and cancels the updater. The mediaRecorder field doubles as the recording flag
 * shared by all these methods.
 */
package com.selsatec.android;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;

import java.io.File;

/**
 * AMR语音录音器：录音期间每{@value #UPDATE_PERIOD}毫秒在主线程报告一次音量（最大振幅0-32767）和已录时长（毫秒）.
 */
public abstract class VoiceRecorder {
	static final int UPDATE_PERIOD = 200;

	private final Handler handler;
	private MediaRecorder mediaRecorder = null;
	private String filePath = null;
	private long startTime = 0;
	private long duration = 0;

	private final Runnable updater = new Runnable() {
		@Override
		public void run() {
			final int amplitude;
			final long elapsed;
			// Values are read under the lock and the callbacks run after it is released, so
			// subclass code never holds the recorder lock. A null recorder means recording has
			// stopped, which ends the repost loop.
			synchronized (VoiceRecorder.this) {
				if (mediaRecorder == null) {
					return;
				}
				duration = SystemClock.elapsedRealtime() - startTime;
				elapsed = duration;
				amplitude = mediaRecorder.getMaxAmplitude();
				handler.postDelayed(this, UPDATE_PERIOD);
			}
			onVolumeChanged(amplitude);
			onDurationChanged(elapsed);
		}
	};

	public VoiceRecorder(Context context) {
		handler = new Handler(context.getMainLooper());
	}

	/** 开始录音到path（可在后台线程调用；所在目录不存在时先建立） */
	public synchronized void startRecord(String path) throws Exception {
		new File(path).getParentFile().mkdirs();
		MediaRecorder recorder = new MediaRecorder();
		try {
			// MediaRecorder needs this order: source, output format, encoder, file, prepare,
			// start. On failure the recorder is released and the fields stay untouched.
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(path);
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			recorder.release();
			throw e;
		}
		mediaRecorder = recorder;
		filePath = path;
		startTime = SystemClock.elapsedRealtime();
		duration = 0;
		handler.post(updater);
	}

	/**
	 * 停止录音.
	 *
	 * @return 录音文件的路径
	 */
	public synchronized String stopRecord() {
		if (mediaRecorder != null) {
			duration = SystemClock.elapsedRealtime() - startTime;
			handler.removeCallbacks(updater);
			// release runs even if stop throws, so the recorder is still freed and isRecording
			// turns false.
			try {
				mediaRecorder.stop();
			} finally {
				mediaRecorder.release();
				mediaRecorder = null;
			}
		}
		return filePath;
	}

	public synchronized boolean isRecording() {
		return mediaRecorder != null;
	}

	/** 上次（或本次）录音的时长，毫秒 */
	public long getDuration() {
		return duration;
	}

	/** 开始新录音前复位时长和文件 */
	public void reset() {
		duration = 0;
		filePath = null;
	}

	protected abstract void onVolumeChanged(double volume);

	protected abstract void onDurationChanged(long duration);
}
