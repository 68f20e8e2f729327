/*
 * Fires when a recording reaches the length given to the constructor; startTimeLimit passes 1000 *
 * 60 = 60000. onTimeout stops the recorder without deleting the file, then asks the user what to
 * do. The positive button uploads the captured path through SendLongRecordingListener, and the
 * negative one resets the UI through DiscardLongRecordingListener.
 */
package com.obvitia.rainbowchat.logic.profile.voice;

import com.obvitia.rainbowchat.R;
import com.selsatec.android.CountdownTimer;
import com.selsatec.android.widgetx.dialog.MessageDialogBuilder;

/**
 * 录音的时长限制倒计时器。
 */
class TimeLimitTimer extends CountdownTimer
{
	final VoiceRecordPanel vrp;
	
	TimeLimitTimer(VoiceRecordPanel voiceRecordPanel, int countdown)
	{
		super(countdown);
		vrp = voiceRecordPanel;
	}

	@Override
	protected void onTimeout()
	{
		// 达到限制时停止录音文件
		final String amrName = vrp.stopAndGetPath(false);

		// 录音超时时，弹出进一步提示窗口
		new MessageDialogBuilder(vrp.activity).setTitle(R.string.general_prompt)
			.setMessage(vrp.activity.getString(R.string.main_more_profile_pvoice_upload_timesolong_hint))
			.setPositiveButton(vrp.activity.getString(R.string.main_more_profile_pvoice_upload_timesolong_send), new SendLongRecordingListener(this, amrName))
			.setNegativeButton(R.string.general_cancel, new DiscardLongRecordingListener(this)).show();
	}
}
