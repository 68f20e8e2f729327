/*
 * Drives the voice recording screen: owns the recorder, the recording views and a 60-second
 * maximum-duration timer, and turns user actions into start, discard and send. startRecording
 * hands the work to StartRecordTask. Each stop path stops the recorder before it calls
 * onRecordFinished, which the subclass implements. Call order matters: the constructor creates the
 * recorder and schedules temp-file cleanup, then the owner calls findViews and bindListeners
 * before recording, because the UI methods use the view fields without null checks.
 */
package com.obvitia.rainbowchat.logic.chat.voice;

import android.app.Activity;
import android.content.Context;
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
import com.selsatec.android.CountdownTimer;
import com.selsatec.android.VoiceRecorder;
import com.selsatec.android.widget.util.WidgetUtils;
import com.selsatec.epc.common.file.FileUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

//@see: 声音文件录制及其界面的呈现
public abstract class VoiceRecordPanel
{
	static final String TAG = VoiceRecordPanel.class.getSimpleName();
	
	/**
	 * Shared by every duration display: 65000 ms formats as 01:05. Only minutes and seconds are
	 * printed, so 3,665,000 ms also shows 01:05.
	 */
	public static final SimpleDateFormat DURATION_FORMAT = new SimpleDateFormat("mm:ss");
	
	static
	{
		// 时长按UTC格式化，避免时区偏移影响mm:ss的显示
		DURATION_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
	}
	
	//--------------------------------------------------------------------------------------------- Fields defines start
	Activity activity = null;
	
	/** 要发送声音文件的聊天对象id */
	private String targetId = null;
	/** 聊天类型 */
	private String chatType = "";
	
	/**
	 * Shown while recording and hidden when it stops. Null until findViews runs.
	 */
	private ViewGroup recordFrame = null;
	/**
	 * Runs on lightEffectView while recording. setRecordingVisible switches its interpolator.
	 */
	private Animation lightRotateAnim = null;
	 
	/**
	 * Package-private so RecordVolumeListener can redraw it.
	 */
	ImageView volumeView = null;
	private ImageView lightEffectView = null;
	/**
	 * Package-private so RecordVolumeListener and StartRecordTask can update the mm:ss text.
	 */
	TextView durationView = null;
	
	private View sendFrame = null;
	/**
	 * Bound to CancelClickListener, which stops recording and deletes the file.
	 */
	private Button cancelButton = null;
	
	/** 声音录制器 */
	VoiceRecorder recorder = null;
	
	/** 最大录制时长定时器 */
	private CountdownTimer maxTimer = null;
	//--------------------------------------------------------------------------------------------- Fields defines end
	
	
	//--------------------------------------------------------------------------------------------- Constructor
	/**
	 * 构造方法。
	 * 
	 * @param activity
	 * @param targetId 聊天对象id
	 * @param chatType 聊天类型
	 */
	public VoiceRecordPanel(Activity activity, String targetId, String chatType)
	{
		// Fields are set before createRecorder, because the default recorder is built with
		// activity.
		this.activity = activity;
		this.targetId = targetId;
		this.chatType = chatType;
		
		// createRecorder runs before findViews, so an override cannot use view fields yet.
		// findViews and bindListeners are called by the owner once the subclass is complete.
		createRecorder();
		
		// 清理一小时前产生的临时语音文件
		cleanTempFilesAsync(activity,  3600000L, "temp_");
	}


	
	//--------------------------------------------------------------------------------------------- 核心方法定义 start
	/**
	 * 创建声音录制器，子类可重写此方法。
	 */
	protected void createRecorder()
	{
		// An override must leave recorder non-null, because stopRecorder and StartRecordTask use
		// it without a check.
		recorder = new RecordVolumeListener(VoiceRecordPanel.this, activity);
	}
    
    /**
     * 找出界面中的控件，由子类实现。
     * 
     * @param id
     * @return
     */
    protected abstract View findView(int id);
    
    /**
     * 把界面控件find出来，由使用者在本对象构建完成后调用（再调用bindListeners）。
     */
    protected void findViews()
    {
    	//获得录音时的状态view（录音动画等界面）
    	this.recordFrame = (ViewGroup)findView(R.id.chatting_list_view_record_frame_llRecording);
    	//控制录音动画旋转的动画对象
    	this.lightRotateAnim = AnimationUtils.loadAnimation(activity, R.anim.chatting_list_view_voice_recording_light_rotate);
    	//录制界面内的发送view
    	this.sendFrame = findView(R.id.chatting_list_view_record_frame_llSend);   
    	//音量动画效果
    	this.volumeView = (ImageView) findView(R.id.chatting_list_view_record_frame_viewVolumn);
    	//光圈动画效果
    	this.lightEffectView = (ImageView) findView(R.id.chatting_list_view_record_frame_viewLightEfect);
    	//录制的实时时长显示
    	this.durationView = (TextView)findView(R.id.chatting_list_view_record_frame_viewDuration);  
    	//录制界面内的取消按钮
    	this.cancelButton = (Button)findView(R.id.chatting_list_view_record_frame_btnCalcel);
    }
    
    
    /**
     * 绑定界面控件的点击事件。
     */
    protected void bindListeners()
    {
    	//录制界面内的发送按钮
    	this.sendFrame.setOnClickListener(new SendClickListener(VoiceRecordPanel.this));

		//录制界面的取消按钮点击时
    	this.cancelButton.setOnClickListener(new CancelClickListener(this));
    }
    //--------------------------------------------------------------------------------------------- 核心方法定义 end
    
    

	//--------------------------------------------------------------------------------------------- 业务方法定义（可供子类直接使用） start
	/** 停止录音并隐藏录音界面，同时视情决定是否删除本地文件。
	 * 
	 * @param removeFile true表示删除本地文件，否则不会
	 * @return 返回本地文件路径
	 */
	public String stopRecording(boolean removeFile)
	{
		// 停止录音
		String f = this.stopRecorder(removeFile);
		// 录音界面消失的UI效果操作
		this.setRecordingVisible(false);
		// 时间显示复位
		VoiceRecordPanel.showDuration(DURATION_FORMAT, this.durationView, 0);
		
		// Null when nothing was recording or stopping failed. With removeFile true, the returned
		// path names a file that was already deleted, or whose failed deletion was logged.
		return f;
	}
	
	/** 通知使用者当前录音结束了：因程序异常、用户取消或发送等发生了录音结束。
	 * <p>
	 * 子类<b>必须</b>实现此方法。
	 * 
	 * @see #stopRecording(boolean)
	 */
	public abstract void onRecordFinished();
	//--------------------------------------------------------------------------------------------- 业务方法定义（可供子类直接使用） end

	
	//--------------------------------------------------------------------------------------------- 内部方法定义 start
	void sendRecordedFile(String filePath) {
		// 开始发送
		if (filePath != null) {
			// The duration is read from the recorder at send time. VoiceSender rejects anything
			// under one second.
			VoiceSender voiceSender = new VoiceSender(activity, chatType, targetId, filePath, recorder.getDuration());
			voiceSender.send();

		}
		else{
			// A null path means stopRecorder produced no file.
			WidgetUtils.showToast(activity
					, activity.getString(R.string.chat_sendvoice_voice_file_invalid)
					, WidgetUtils.ToastType.WARN);
		}
	}
    /** 
     * 把指定的毫秒长度以给定的格式显示到durationView中。 
     * 
     * @param durationSDF 显示格式
     * @param durationView 要显示到的目标视觉组件
     * @param duration 毫秒时长
     */
	public static void showDuration(SimpleDateFormat durationSDF, TextView durationView, long duration)
	{
		// format(Object) takes the boxed long as epoch millis. With DURATION_FORMAT's UTC zone, 0
		// shows 00:00.
		durationView.setText(durationSDF.format(duration));
	}
    
    /**
     * 将语音文件目录下超过指定时长的临时语音文件删除。
     * <p>
     * 注意：本方法仅删除文件名以tempFileFilterPrefix为前缀的文件，不是以此前缀的将不受影响。
     * 
     * @param context 当前的上下文
     * @param intervalMillis 要删除距今多久的文件（比如1000毫秒表示要被删除的文件为距当前系统时间已经是1秒还久的文件）
     * @param tempFileFilterPrefix 做为过滤文件名的前缀
     */
	public static void deleteExpiredTempFiles(Context context, long intervalMillis, String tempFileFilterPrefix)
    {
    	// Any exception is caught and logged at debug level, so a failed cleanup never reaches the
    	// caller or CleanTempFilesTask.
    	try
    	{
    		//找到语音文件的文件夹位置
    		File voiceDir = new File(VoiceFileUtils.getVoiceStorageDir(context));
    		//确保目录存在
    		if(voiceDir.exists())
    		{
    			//枚举此目录下按前缀过滤出的临时语音文件（不递归查找）
    			File[] filesArray = voiceDir.listFiles(new TempFileFilter(tempFileFilterPrefix));
    			// listFiles returns null when the directory cannot be listed.
    			if(filesArray != null && filesArray.length > 0)
    			{
    				for(File file : filesArray)
    				{
    					// Entries matching the prefix that are directories are skipped.
    					if(file.isFile() && file.exists())
    					{
    						// With the constructor's one-hour limit, a file modified 90 minutes
    						// ago gives 5,400,000 >= 3,600,000 and is deleted. One modified 30
    						// minutes ago gives 1,800,000 and is kept. A future timestamp gives a
    						// negative value and is kept.
    						long elapsedTime = (System.currentTimeMillis() - file.lastModified());
    						//如果文件已经超过最大生存期限了就删除此文件
    						if(elapsedTime >= intervalMillis)
    						{
    							Log.d(TAG, "文件"+file.getAbsolutePath()+ "距今已"+elapsedTime+"毫秒(超过了最大生存期"+intervalMillis+")了，即将被删除！");
    							file.delete();
    						}
    						else
    							Log.d(TAG, "文件"+file.getAbsolutePath()+ "距今只有"+elapsedTime+"毫秒(没有超过最大生存期"+intervalMillis+")，无需被删除.");
    					}
    				}
    			}
    		}
    	}
    	catch(Exception e)
    	{
    		Log.d(TAG, "清理目录"+VoiceFileUtils.getVoiceStorageDir(context)+"下的临时语音文件时出错了，"+e.getMessage(), e);
    	}
    }
	
	/**
     * 在后台删除之前产生的临时声音文件。
     * 
     * @param context 当前的上下文
     * @param cleanAfterMillis 要删除多久前产生的文件
     * @param tempFileFilterPrefix 做为过滤文件名的前缀
     */
	public static void cleanTempFilesAsync(Context context, long cleanAfterMillis, String tempFileFilterPrefix)
	{
		// Each call starts a new task. The constructor calls this once per instance.
		new CleanTempFilesTask(context, cleanAfterMillis, tempFileFilterPrefix).execute();
	}
	
	/**
	 * With discard true, the recording is stopped and its file deleted before the owner is
	 * notified. With false, only the notification happens, for callers that already stopped the
	 * recorder.
	 */
	final void finishRecording(boolean discard)
	{
		// 释放资源
		if (discard)
			stopRecording(true);
		
		onRecordFinished();
	}
	
	/**
	 * The file is kept because sendRecordedFile needs it. The owner is notified before sending
	 * starts.
	 */
	public void stopAndSend()
	{
		// 停止录音
		String f = this.stopRecording(false);
		// 释放资源
		onRecordFinished();
		//开始发送
		sendRecordedFile(f);
	}
	
	/**
	 * Returns at once. The recorder starts on an AsyncTask thread, and StartRecordTask shows any
	 * start failure later as a dialog.
	 */
	public void startRecording()
	{
		// 开始录音
		new StartRecordTask(VoiceRecordPanel.this).execute();
	}
	
	/**
	 * Cancels the max timer first, even when nothing is recording. Returns stopRecord's path, or
	 * null when the recorder was not recording or stopRecord threw.
	 */
	final String stopRecorder(boolean removeFile)
	{
		// 清理最大录音时长倒计时定时器
		cancelMaxTimer();
		
		if(recorder.isRecording()){
			try {
				String f = recorder.stopRecord();
				// A failed deletion is only logged, and the path is returned either way.
				if(removeFile){
					try
					{
						//删除本地文件
						FileUtils.deleteFile(f);
					}
					catch (Exception e)
					{
						Log.e(TAG, e.getMessage(), e);
					}
				}
				return f;
			} catch (Exception e) {
				Log.e(TAG, "停止录音时出错了：" + e.getMessage(), e);
			}
		}
		return null;
	}
	
	/** 按音量大小显示对应的音量图片 */
	public static void showVolumeLevel(ImageView recordVolumnView, double amplitude)
    {
    	// Bands roughly double in width. Below 200 shows the lowest image and 28000 or more the
    	// highest.
    	if (amplitude < 200)
    		recordVolumnView.setImageResource(R.drawable.record_animate_01);
    	else if (amplitude >= 200 && amplitude < 400)
    		recordVolumnView.setImageResource(R.drawable.record_animate_02);
    	else if (amplitude >= 400 && amplitude < 800)
    		recordVolumnView.setImageResource(R.drawable.record_animate_03);
    	else if (amplitude >= 800 && amplitude < 1600)
    		recordVolumnView.setImageResource(R.drawable.record_animate_04);
    	else if (amplitude >= 1600 && amplitude < 3200)
    		recordVolumnView.setImageResource(R.drawable.record_animate_05);
    	else if (amplitude >= 3200 && amplitude < 5000)
    		recordVolumnView.setImageResource(R.drawable.record_animate_06);
    	else if (amplitude >= 5000 && amplitude < 7000)
    		recordVolumnView.setImageResource(R.drawable.record_animate_07);
    	else if (amplitude >= 7000 && amplitude < 10000)
    		recordVolumnView.setImageResource(R.drawable.record_animate_08);
    	else if (amplitude >= 10000 && amplitude < 14000)
    		recordVolumnView.setImageResource(R.drawable.record_animate_09);
    	else if (amplitude >= 14000 && amplitude < 17000)
    		recordVolumnView.setImageResource(R.drawable.record_animate_10);
    	else if (amplitude >= 17000 && amplitude < 20000)
    		recordVolumnView.setImageResource(R.drawable.record_animate_11);
    	else if (amplitude >= 20000 && amplitude < 24000)
    		recordVolumnView.setImageResource(R.drawable.record_animate_12);
    	else if (amplitude >= 24000 && amplitude < 28000)
    		recordVolumnView.setImageResource(R.drawable.record_animate_13);
    	else if (amplitude >= 28000)
    		recordVolumnView.setImageResource(R.drawable.record_animate_14);
    }
	
	/**
	 * All three views and the animation are dereferenced without null checks, so findViews must
	 * have run.
	 */
	final void setRecordingVisible(boolean visible)
	{
		if(visible)
		{
			//界面上的"录音中..."视图显示
			lightEffectView.startAnimation(lightRotateAnim);
			// A linear interpolator makes the light rotate at a constant speed. Hiding the view
			// resets it to null.
			lightRotateAnim.setInterpolator(new LinearInterpolator());
			recordFrame.setVisibility(View.VISIBLE);
		}
		else
		{
			//清除录音中...的响应动画效果
			recordFrame.setVisibility(View.GONE);
			lightEffectView.clearAnimation();
			lightRotateAnim.setInterpolator(null);
		}	
	}
	
	/** 启动最大录音时长倒计时定时器 */
	final void startMaxTimer()
	{
		// 启动最大录音时长倒计时定时器
		cancelMaxTimer();
		
		// 最多录制一分钟的语音(60000毫秒)
		maxTimer = new MaxDurationTimer(this, 60000);
	}
	
	/** 最大录音时长倒计时定时器复位 */
	final void cancelMaxTimer()
	{
		// 清理定时器
		if(maxTimer != null)
		{
			// Nulling the field makes repeat calls no-ops, so stopRecorder and startMaxTimer can
			// call this freely.
			maxTimer.cancel();
			maxTimer = null;
		}
	}
	//--------------------------------------------------------------------------------------------- 内部方法定义 end
	
	//--------------------------------------------------------------------------------------------- 内部static类或interaface定义 start
	/**
	 * 过滤指定前缀文件名的过滤器。
	 */
	public static class TempFileFilter implements FilenameFilter {
		/** 此过滤器使用的过滤文件名前缀 */
		private String prefix = null;
		
		/**
		 * prefix must be non-null, because startsWith(null) throws.
		 */
		public TempFileFilter(String prefix)
		{
			this.prefix = prefix;
		}
		
		/** 如果是本过滤器应该接受的文件名，则返回true，否则false */
		public boolean matchesPrefix(String filename)
		{
			// The match is case-sensitive: with prefix temp_, temp_123 is accepted but Temp_123
			// and voice_temp_1 are not.
			return (filename != null && filename.startsWith(this.prefix));
		}
		
		@Override
		public boolean accept(File dir, String filename) {
			// The directory argument is ignored; only the name decides.
			return matchesPrefix(filename);
		}
	}
	//--------------------------------------------------------------------------------------------- 内部static类或interaface定义 end
}
