/*
 * Starts a recording in three phases. onPreExecute runs on the UI thread: it closes any earlier
 * recording, resets the recorder, shows the recording UI, plays a cue and arms the time-limit
 * timer, all before recording begins. doInBackground opens the new file on a background thread and
 * turns any exception into false. On false, onPostExecute cancels the timer, hides the UI and
 * shows a dialog whose button runs StartFailedClickListener.
 */
package com.obvitia.rainbowchat.logic.profile.voice;

import android.os.AsyncTask;
import android.util.Log;

import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.logic.chat.render.AlertHelper;
import com.selsatec.android.widgetx.dialog.MessageDialogBuilder;

class StartRecordingTask extends AsyncTask<Object, Object, Boolean>{
	
	final VoiceRecordPanel vrp;
	
	StartRecordingTask(VoiceRecordPanel voiceRecordPanel)
	{
		super();
		vrp = voiceRecordPanel;
	}

	@Override
	protected Boolean doInBackground(Object... params){
		boolean ok = true;

		try
		{
			// Each attempt gets its own name: "temp_" plus the current epoch milliseconds, with
			// the amr extension, inside the voice directory. The same "temp_" prefix is what the
			// panel constructor passes to the temp-file cleanup.
			String newPath = VoiceFileUtils.getVoiceDir(vrp.activity)+com.obvitia.rainbowchat.logic.chat.voice.VoiceFileUtils.addAmrExtension("temp_"+System.currentTimeMillis());

			vrp.recorder.startRecord(newPath);
		}
		catch (Exception e)
		{
			Log.e(VoiceRecordPanel.TAG, "\u5f00\u542f\u5f55\u97f3\u65f6\u51fa\u9519\u4e86\uff1a"+e.getMessage(), e);
			ok = false;
		}

		return ok;
	}

	@Override
	protected void onPostExecute(Boolean result)
	{
		if(result != null && !result){
			// 录音发生错误时取消启动的倒计时（否则发生异常后会有倒计时提示框的弹出）
			vrp.cancelTimeLimit();
			vrp.setRecordingVisible(false);

			new MessageDialogBuilder(vrp.activity).setTitle(R.string.general_prompt)
			.setMessage(vrp.activity.getString(R.string.main_more_profile_pvoice_upload_startfaild))
			.setPositiveButton(R.string.general_yes, new StartFailedClickListener(this)).show();
		}
	}

	@Override
	protected void onPreExecute(){
		// 关掉可能未关掉的旧的录音文件
		vrp.stopRecorder(false);
		// 录音前先重置好Recorder相关参数
		vrp.recorder.reset();
		// 重置显示的录音时长
		com.obvitia.rainbowchat.logic.chat.voice.VoiceRecordPanel.showDuration(com.obvitia.rainbowchat.logic.chat.voice.VoiceRecordPanel.DURATION_FORMAT, vrp.viewDuration, vrp.recorder.getDuration());
		// 正常录制UI对象显示
		vrp.setRecordingVisible(true);

		// 播放录音开始提示音
		AlertHelper.alertRecordStart(vrp.activity);

		// 启动录音时长上限timer
		vrp.startTimeLimit();
	}
}
