/*
 * A lazily created singleton that plays a raw resource or a file once, building a MediaPlayer
 * whose completion listener releases it. Creation failures are logged and yield null, so the play
 * methods then do nothing.
 */
package com.selsatec.android;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import java.io.File;

public class SoundPlayer {
	private static final String TAG = SoundPlayer.class.getSimpleName();
	private static SoundPlayer instance = null;

	private SoundPlayer(Context context) {
		this.context = context;
	}

	/**
	 * Not synchronized. The context from the first call is kept, and contexts passed later are
	 * ignored.
	 */
	public static SoundPlayer getInstance(Context context) {
		if (instance == null) {
			instance = new SoundPlayer(context);
		}

		return instance;
	}

	private Context context = null;

	public void playResource(int id) {
		MediaPlayer mp = createResourcePlayer(id);
		if (mp != null) {
			mp.start();
		}
	}

	public void playFile(File path) {
		MediaPlayer mp = createFilePlayer(path);
		if (mp != null) {
			mp.start();
		}

	}

	public MediaPlayer createResourcePlayer(int rawid) {
		MediaPlayer mp = null;
		try {
			// MediaPlayer.create returns null on failure, so the next line throws and the catch
			// turns that into a null result.
			mp = MediaPlayer.create(context, rawid);
			mp.setOnCompletionListener(new ReleasePlayerListener(mp));
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			mp = null;
		}
		return mp;
	}

	public MediaPlayer createFilePlayer(File path) {
		MediaPlayer mp = null;
		try {
			mp = MediaPlayer.create(context, Uri.fromFile(path));
			long startTime = System.currentTimeMillis();
			mp.setOnCompletionListener(new DurationLoggingListener(startTime,mp));
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			mp = null;
		}
		return mp;
	}
}
