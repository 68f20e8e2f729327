/*
 * Abstract recording panel; a subclass completes it by supplying findView, onRecordingReset and
 * onFileReady. startRecording runs StartRecordingTask, which shows the recording UI, arms a
 * TimeLimitTimer and starts the recorder, while RecordingUiUpdater feeds volume and duration into
 * the views. A recording ends when the send area uploads it through UploadTask, the cancel button
 * deletes it, or the timer stops it and asks the user. Each of these stops goes through
 * stopRecorder, which cancels the shared timer before stopping.
 */
package com.obvitia.rainbowchat.logic.profile.voice;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvitia.rainbowchat.R;
import com.selsatec.android.VoiceRecorder;
import com.selsatec.android.CountdownTimer;
import com.selsatec.android.widget.util.WidgetUtils;
import com.selsatec.epc.common.file.FileUtils;

public abstract class VoiceRecordPanel
{
	final static String TAG =  VoiceRecordPanel.class.getSimpleName();
	
	/** 本构造方法的调用类的Activity引用对象 */
	Activity activity = null;
	///////////////////////////////////// 定义UI编程中的变量（这些变量仅限于UI编程） - 开始 /////////////////////////////////////////////////////////
	/** 录音时光效view的旋转动画 */
	private Animation animation = null;
	/** “音量”view */
	ImageView viewVolume = null;
	/** 录音时显示的光效view */
	private ImageView viewLightEfect = null;
	/** 录音的时长 */
	TextView viewDuration = null;
	
	private ViewGroup recordingLayout = null;
	private View sendLayout = null;
	private Button cancelButton = null;
	///////////////////////////////////// 定义UI编程中的变量（这些变量仅限于UI编程） - 结束 /////////////////////////////////////////////////////////
	
	///////////////////////////////////// 定义录音过程中必要的变量 - 开始 ////////////////////////////////////////////////////////////////////////
	/** 录音器的实体引用 */
	VoiceRecorder recorder = null;
	/** 录音时间限制定时器，超过一定的语音时间将停止录制并弹出进一步提示给用户 */
	private CountdownTimer timeLimitTimer = null;
	///////////////////////////////////// 定义录音过程中必要的变量 - 结束 ////////////////////////////////////////////////////////////////////////
	
	/**
	 * 构造方法。
	 * 
	 * @param activity 调用本构造方法的Activity Context
	 */
	public VoiceRecordPanel(Activity activity){
		// initRecorder is overridable and is called from this constructor, so an override runs
		// before the subclass's own field initializers have run.
		this.activity = activity;
		// The views are found through the subclass's findView, so the subclass calls initViews and
		// then bindListeners (which reads sendLayout and cancelButton) once its own fields are set.
		initRecorder();

		// 清理那些未及时删除的录音缓存文件
		com.obvitia.rainbowchat.logic.chat.voice.VoiceRecordPanel.cleanTempFilesAsync(this.activity, 3600000L, "temp_");
	}

	/**
	 * 初始化录音器。
	 */
	protected void initRecorder() {
		// The recorder holds this panel and reads viewVolume and viewDuration on each callback, so
		// initViews must have run before recording starts.
		recorder = new RecordingUiUpdater(this, activity);
	}
	
	/**
	 * 异步开始录音。
	 */
	public void startRecording() {
		// Creates a new task on every call, because an AsyncTask instance can be executed only
		// once.
		new StartRecordingTask(this).execute();
	}

	/**
	 * 停止录音并复位录音UI。
	 *
	 * @return 录制好了的录音文件对应的完整路径，没有时返回null
	 */
	public String stopAndGetPath(boolean currentRecordingNeedDeletedCaseCanceled)
	{
		// Hiding the UI and zeroing the duration text happen even when nothing was recording, in
		// which case the return value is null.
		String amrName = stopRecorder(currentRecordingNeedDeletedCaseCanceled);
		
		// 隐藏正在录音的UI
		setRecordingVisible(false);

		com.obvitia.rainbowchat.logic.chat.voice.VoiceRecordPanel.showDuration(com.obvitia.rainbowchat.logic.chat.voice.VoiceRecordPanel.DURATION_FORMAT, viewDuration, 0L);
		return amrName;
	}
	
	/**
	 * 发送录音文件。
	 */
	public void sendRecording()
	{
		// Passes false so the file is kept for upload. onRecordingReset runs before uploadFile, so
		// the UI is reset even when the path is null and only a toast follows.
		String p = stopAndGetPath(false);
		// 复位UI
		onRecordingReset();
		// 上传录音文件
		uploadFile(p);
	}

	/**
	 * 上传录音文件。
	 * @param path 要上传的录音文件完整路径
	 */
	void uploadFile(String path){
		// A null path comes from stopRecorder when the recorder was not recording or stopRecord
		// threw. The duration is read from the recorder after it has stopped.
		if(path != null){
			UploadTask task = new UploadTask(this, activity, path, recorder.getDuration());
			task.start();
		}
		else{
			// 没有有效的录音文件时提示用户
			WidgetUtils.showToast(activity, activity.getString(R.string.main_more_profile_pvoice_upload_validpath), WidgetUtils.ToastType.WARN);
		}
	}
	
	/**
	 * 停掉录音时要做的动作。
	 */
	void afterStop(boolean currentRecordingNeedDeletedCaseCanceled){
		// 需要时停止录音并删除录音文件
		if(currentRecordingNeedDeletedCaseCanceled){
			// With false, nothing is stopped or deleted, so the call only resets the UI; the
			// timeout dialog's discard button relies on this after the recorder has already
			// stopped.
			stopAndGetPath(true);
		}
		onRecordingReset();
	}
	
	/**
	 * 停止Recorder.
	 *
	 * @return 返回被录制到的目标录制文件完整路径
	 */
	final String stopRecorder(boolean currentRecordingNeedDeletedCaseCanceled)
	{
		// The timer is cancelled first and unconditionally, so no timeout dialog can follow a
		// manual stop, even when the recorder was not recording.
		cancelTimeLimit();
		if (recorder.isRecording()){
			try {
				// 停止录音并取得录音文件的完整路径
				String path = recorder.stopRecord();
				// A failed delete is only logged, and the path is returned either way; callers
				// that pass true ignore the returned value.
				if (currentRecordingNeedDeletedCaseCanceled){
					try {
						// 停掉录音后就删除对应文件（仅用于用户录音中途取消时）
						FileUtils.deleteFile(path);
					} catch (Exception e) {
						Log.e(TAG, e.getMessage(), e);
					}
				}
				return path;
			}catch(Exception e){
				Log.e(TAG, "\u505c\u6b62\u5f55\u97f3\u65f6\u51fa\u9519\u4e86\uff1a"+e.getMessage(), e);
			}
		}
		return null;
	}
	
	/**
	 * 初始化语音录制panel界面面板。
	 */
	protected void initViews(){
		// Every view is resolved through the subclass's findView; the casts assume each id maps to
		// the matching widget type.
		recordingLayout = (ViewGroup)findView(R.id.main_more_profile_pvoice_recording_popup_llRecording);
		animation = AnimationUtils.loadAnimation(activity, R.anim.chatting_list_view_voice_recording_light_rotate);
		sendLayout = findView(R.id.main_more_profile_pvoice_recording_popup_llSend);
		viewVolume = (ImageView)findView(R.id.main_more_profile_pvoice_recording_popup_viewVolumn);
		viewLightEfect = (ImageView)findView(R.id.main_more_profile_pvoice_recording_popup_viewLightEfect);
		viewDuration = (TextView)findView(R.id.main_more_profile_pvoice_recording_popup_viewDuration);
		cancelButton = (Button)findView(R.id.main_more_profile_pvoice_recording_popup_btnCalcel);
	}
	
	/**
	 * 绑定各种listener或android事件。
	 */
	protected void bindListeners(){
		// Needs initViews to have run first, because sendLayout and cancelButton stay null until
		// then.
		sendLayout.setOnClickListener(new SendClickListener(this));
		cancelButton.setOnClickListener(new StopClickListener(this));
	}
	
	/**
	 * Must resolve ids in the subclass's layout; called from initViews.
	 */
	protected abstract View findView(int id);
	
	/**
	 * 当录音停止后UI要复位时调用本方法。
	 */
	public abstract void onRecordingReset();
	
	/**
	 * 录音文件上传任务回传文件路径时调用的方法.
	 * 
	 * @param path 回传的文件路径
	 */
	protected abstract void onFileReady(String path);
	
	/**
	 * 设置正在录音的UI显示与不显示.
	 * 
	 * @param visible true表示要显示UI，否则不显示
	 */
	final void setRecordingVisible(boolean visible){
		if(visible){
			// 启动录音光效的旋转动画
			viewLightEfect.startAnimation(this.animation);
			// The interpolator is set on the shared Animation after the animation has started, and
			// it is removed again when the UI is hidden.
			this.animation.setInterpolator(new LinearInterpolator());
			recordingLayout.setVisibility(View.VISIBLE);
		}
		else{
			recordingLayout.setVisibility(View.GONE);
			// 停掉录音光效的旋转动画
			viewLightEfect.clearAnimation();
			this.animation.setInterpolator(null);
		}
	}
	
	/**
	 * 启动录音时长上限timer。
	 */
	final void startTimeLimit(){
		// 先停掉原来的（如果有的话）
		cancelTimeLimit();

		// 最大录制时长定义
		final int maxRecordingTime = 1000 * 60;/*1 minute*/
		// 倒计时对象启动
		timeLimitTimer = new TimeLimitTimer(this, maxRecordingTime);
	}
	
	/**
	 * 取消录音时长上限timer。
	 */
	final void cancelTimeLimit(){
		// Nulling the field makes a repeated call a no-op, so stopRecorder, startTimeLimit and
		// StartRecordingTask can each call this without checking.
		if(timeLimitTimer != null){
			timeLimitTimer.cancel();
			timeLimitTimer = null;
		}
	}
}
