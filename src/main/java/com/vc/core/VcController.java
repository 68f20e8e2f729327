/*
 * Coordinates a call session on top of P2PController through a singleton created on first use.
 * init connects it to the P2PController instance, a new audio manager and a camera. Camera open
 * and close run as jobs submitted to threadPool rather than on the caller's thread. Video frames
 * go straight to native sendVideoData with a translated format code. The public flags mPauseVideo,
 * mSound and mMicphone record pause and mute state and are set by init, uninit, the switch methods
 * and the mute setters.
 */
package com.vc.core;

import android.content.Context;
import android.graphics.ImageFormat;
import android.os.Process;
import android.util.Log;
import android.view.SurfaceHolder;

import com.vc.audio.VcAudioManager;
import com.vc.thread.FutureListener;
import com.vc.thread.ThreadPool;
import com.vc.thread.ThreadPool.Job;
import com.vc.thread.ThreadPool.JobContext;

public class VcController {
	private static String TAG = VcController.class.getSimpleName();
	ThreadPool threadPool = new ThreadPool(1, 1);
	private P2PController p2pController;
	private VcCamera mVcCamera = null;
	public boolean mPauseVideo = false;
	public boolean mSound = false;
	public boolean mMicphone = false;
	private VcAudioManager mAudioManager = null;
	private Context appContext;
	private static VcController mInstance = null;

	private VcController() {
		
	}

	public static VcController getInstance() {
		if (mInstance == null) {
			mInstance = new VcController();
			Log.d(TAG, "VcController.getInstance|new instance succ");
		}
		return mInstance;
	}

	/**
	 * Must run before the audio, switch and send methods, because p2pController and mAudioManager
	 * stay null until it does. Each call resets the flags and replaces the audio manager, but the
	 * camera is created only once and then reused.
	 */
	public void init(Context appContext) {
		Log.i(TAG, "initVcController start...");
		this.appContext = appContext;
		p2pController = P2PController.getInstance();
		mPauseVideo = false;
		mSound = false;
		mMicphone = false;
		mAudioManager = new VcAudioManager();
		if (mVcCamera == null){
			mVcCamera = new VcCamera(this);
		}
		Log.i(TAG, "initVcController end...");
	}

	/**
	 * 
	 * 描述：停止音频并关闭摄像头
	 */
	public void uninit() {
		// All three flags are set to true before audio stops and the camera close is queued.
		mMicphone = true;
		mSound = true;
		mPauseVideo = true;
		stopAudio();
		closeCamera();
	}

	/**
	 * 描述：打开视频
	 */
	public void startCamera(SurfaceHolder surfaceHolder) {
		// Returns at once; the camera opens later on a pool thread.
		execute(new StartCameraRunnable(surfaceHolder));
	}
	
	/**
	 * 描述：关掉视频
	 */
	public void closeCamera(){
		execute(new CloseCameraRunnable());
	}
	
	public VcCamera getVcCamera() {
		return mVcCamera;
	}

	class CloseCameraRunnable implements Runnable {
		@Override
		public void run() {
			if (mVcCamera != null){
				mVcCamera.closeCamera();
			}
		}
	}
	
	class StartCameraRunnable implements Runnable {
		SurfaceHolder mSurfaceHolder;
		
		public  StartCameraRunnable (SurfaceHolder surfaceHolder) {
			mSurfaceHolder = surfaceHolder;
		}

		@Override
		public void run() {
			// Raises the priority of the thread running this job to the audio level before the
			// camera work starts.
			Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
			// startCamera runs only if openCamera returned true; either failure is only logged.
			if (mVcCamera.openCamera() && mVcCamera.startCamera(mSurfaceHolder)) {
			} else {
				Log.e(TAG, "SurfaceHolderListener|camera open fail,currThread=" + Thread.currentThread());
			}
		}
	}
	
	public void execute(final Runnable runnable, FutureListener<Boolean> listener) {
		// The job returns true whenever runnable.run returns normally, and that Boolean is what
		// listener receives from the pool.
		threadPool.submit(new Job<Boolean>() {
            public Boolean run(JobContext jc) {
            	runnable.run();
                return true;
            }
        },listener);
	}
	
	public void execute(final Runnable runnable) {
		threadPool.submit(new Job<Boolean>() {
            public Boolean run(JobContext jc) {
            	runnable.run();
                return true;
            }
        });
	}

	/**
	 * 
	 * 描述：发送视频数据
	 * 
	 * @param friendAccount
	 * 目标客户
	 * @param data
	 * 视频数据
	 * @param format
	 * 视频格式
	 * @param width
	 * 视频宽
	 * @param height
	 * 视频高
	 * @param rotationDegrees
	 * 视频旋转角度
	 * @param frameTime
	 * @param isKeyFrame
	 * 是否关键帧
	 * @param videoRotation
	 * @return
	 */
	public int sendData(long friendAccount, byte[] data, int format, int width, int height, int rotationDegrees, long frameTime, boolean isKeyFrame, int videoRotation) {
		// Sends both the raw format and its native code from getJNIFormat, and stamps the frame
		// with the current wall-clock time in milliseconds.
		return p2pController.sendVideoData(friendAccount, data, format, width, height, rotationDegrees, frameTime, isKeyFrame, getJNIFormat(format), videoRotation, System.currentTimeMillis());
	}

	// 转换为native层使用的格式编号
	private int getJNIFormat(int format) {
		// Any format other than RGB_565 and YV12 maps to 3; for example NV21 maps to 3, RGB_565 to
		// 7 and YV12 to 2.
		int jniFormat = 3;
		switch (format) {
		case ImageFormat.RGB_565:
			jniFormat = 7;
			break;
		case ImageFormat.YV12:
			jniFormat = 2;
			break;
		}
		return jniFormat;
	}
	/**
	 * 
	 * 描述：切换音频通话
	 * 
	 * @param toAccount
	 * @return
	 */
	public int switchAudioChat(long toAccount) {
		// Marks outgoing video as paused and clears mSound; the native result is discarded and the
		// method always returns 0.
		mPauseVideo = true;
		mSound = false;
		p2pController.switchAudioChat(toAccount);
		return 0;
	}

	/**
	 * 
	 * 描述：切换视频通话
	 * 
	 * @param toAccount
	 * @return
	 */
	public int switchVideoChat(long toAccount) {
		// Clears the pause flag and mSound; as with switchAudioChat, the native result is
		// discarded and 0 is returned.
		mPauseVideo = false;
		mSound = false;
		p2pController.switchVideoChat(toAccount);
		return 0;
	}

	public Context getAppContext() {
		return appContext;
	}

	/**
	 * 
	 * 描述：初始化音频参数
	 * 
	 * @param context
	 * @param sendType
	 * @return
	 */
	public boolean initAudio(Context context, int sendType) {
		// mAudioManager is created only in init, so this call requires init to have run first.
		return mAudioManager.initAudio(context, sendType);
	}

	/**
	 * 
	 * 描述：开始音频
	 */
	public void startAudio() {
		mAudioManager.startAudio();
	}

	/**
	 * 
	 * 描述：停止音频
	 */
	public void stopAudio() {
		
		// Unlike initAudio and startAudio, this checks for null, so uninit can stop audio even
		// before init has run.
		if (mAudioManager == null) {
			Log.w(TAG, "stopAudio|mAudioManager is null");
		}else{
			mAudioManager.stopAudio();
		}
	}

	/**
	 * 
	 * 描述：设置音频录制状态
	 * 
	 * @param enable
	 */
	public void setAudioInputMute(boolean enable) {
		if (mAudioManager != null) {
			Log.i(TAG, "setAudioInputMute|enable=" + enable);
			// The flag changes only when an audio manager exists, so it stays in step with the
			// manager's mute state.
			mMicphone = enable;
			mAudioManager.setAudioInputMute(enable);
		}
	}

	/**
	 * 
	 * 描述：设置音频播放状态
	 * 
	 * @param enable
	 */
	public void setAudioOutputMute(boolean enable) {
		if (mAudioManager != null) {
			Log.i(TAG, "setAudioOutputMute|enable=" + enable);
			// As with mMicphone, mSound is updated only together with the audio manager.
			mSound = enable;
			mAudioManager.setAudioOutputMute(enable);
		}
	}
}
