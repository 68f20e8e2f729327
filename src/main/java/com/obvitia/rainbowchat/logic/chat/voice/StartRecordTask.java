/*
 * Starts one recording in three steps. On the UI thread it stops any earlier recording, resets the
 * recorder and shows the recording view and the max-duration timer. In the background it starts
 * the recorder on a new temp_ file. Back on the UI thread, a failure hides the view, cancels the
 * timer and shows a dialog. findViews must have run first.
 */
package com.obvitia.rainbowchat.logic.chat.voice;

import android.os.AsyncTask;
import android.util.Log;

import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.logic.chat.render.AlertHelper;
import com.selsatec.android.widgetx.dialog.MessageDialogBuilder;

class StartRecordTask extends AsyncTask<Object, Object, Boolean>
{
	final VoiceRecordPanel panel;
	StartRecordTask(VoiceRecordPanel panel)
	{
		super();
		this.panel = panel;
	}

	/**
	 * Runs on the UI thread before doInBackground, so the view and the timer appear before the
	 * recorder has actually started.
	 */
	@Override  
	protected void onPreExecute()
	{
		// 释放资源（防止在开始新的录制前是未释放状态）
		panel.stopRecorder(false);
		
		// 重置录音器
		panel.recorder.reset();
		
		// 时间显示复位
		panel.showDuration(VoiceRecordPanel.DURATION_FORMAT, panel.durationView, panel.recorder.getDuration());
		// 界面上的"录音中..."视图显示
		panel.setRecordingVisible(true);
		// 录音开始提示
		AlertHelper.alertRecordStart(panel.activity);
		// 启动最大语音时长控制定时器
		panel.startMaxTimer();
	}  
     
	/** 在后台进行录音启动（因为底层录音启动有可能阻塞） */
	protected Boolean startRecordingInBackground(Object... params)
	{
		Boolean ret = true;
		try
		{
			// 生成本地语音文件
			String realFileName = VoiceFileUtils.addAmrExtension("temp_"+ System.currentTimeMillis());
			// The name is temp_ plus the current millis, with the extension added by
			// VoiceFileUtils, appended directly to the voice directory path.
			String fileFullPath = VoiceFileUtils.getVoiceDirPath(panel.activity) + realFileName;
			// 开始录制
			panel.recorder.startRecord(fileFullPath);
		}
		catch(Exception e)
		{
			Log.e(VoiceRecordPanel.TAG, "开启录音时出错了：" + e.getMessage(), e);
			// Any exception, including a bad path, becomes false so the UI step can undo the view
			// and the timer.
			ret = false;
		}
		return ret;
	}
	
	/** 在UI线程中处理开启结果 */
	protected void handleStartResult(Boolean isStartup)
	{
		// 如果返回false表示开启失败了
		if(isStartup != null && (!isStartup))
		{
			// 清理最大录音时长定时器
			panel.cancelMaxTimer();
			// 界面上的"录音中..."视图隐藏
			panel.setRecordingVisible(false);
			
			// The dialog's button releases the recorder and notifies the owner through
			// StartFailedDialogListener.
			new MessageDialogBuilder(panel.activity).setTitle(R.string.general_prompt)
				.setMessage(panel.activity.getString(R.string.chat_sendvoice_startup_recorder_faild))
				.setPositiveButton(R.string.general_yes, new StartFailedDialogListener(this)).show();
		}
	}
	
	@Override  
	protected Boolean doInBackground(Object... params)
	{
		// Runs off the UI thread because starting the recorder can block.
		return startRecordingInBackground(params);
	}
     
	@Override  
	protected void onPostExecute(Boolean isStartup)
	{  
		handleStartResult(isStartup);
	}
}
