/*
 * When the countdown ends (the panel passes 60000 ms), stops recording, keeps the file and asks
 * whether to send it. Both dialog listeners reach the panel through this timer.
 */
package com.obvitia.rainbowchat.logic.chat.voice;

import com.obvitia.rainbowchat.R;
import com.selsatec.android.CountdownTimer;
import com.selsatec.android.widgetx.dialog.MessageDialogBuilder;

class MaxDurationTimer extends CountdownTimer
{
	final VoiceRecordPanel panel;
	MaxDurationTimer(VoiceRecordPanel panel, int maxDuration)
	{
		super(maxDuration);
		this.panel = panel;
	}
	
	@Override
	protected void onTimeout()
	{
		//先停止录音并结束录音UI
		//（注意：此处会将存放在本地的录音文件保留，不然下面的发送就找不到要发送的文件了）
		final String path = panel.stopRecording(false);
		
		// The path may be null if nothing was recording or stopping failed. SendConfirmListener
		// then gets a warning toast.
		new MessageDialogBuilder(panel.activity).setTitle(R.string.general_prompt)
			.setMessage(panel.activity.getString(R.string.chat_playvoice_send_for_at_max_hint))
			.setPositiveButton(R.string.chat_playvoice_send_for_at_max, new SendConfirmListener(this, path))
			.setNegativeButton(R.string.general_cancel, new DiscardConfirmListener(this)).show();
	}
}
