package com.obvitia.rainbowchat.logic.chat.videocall.video_p2p;

import com.obvitia.rainbowchat.R;
import com.selsatec.android.CountdownTimer;
import com.selsatec.android.widget.util.WidgetUtils;

/**
 * 超时计时器。
 */
class AskTimeoutTimer extends CountdownTimer
{
	final VideoCallComeActivity activity;
	
	/**
	 * time_out goes to CountdownTimer unchanged, in whatever unit the base timer uses.
	 */
	AskTimeoutTimer(VideoCallComeActivity activity, int time_out)
	{
		super(time_out);
		this.activity = activity;
	}
	
	/**
	 * The long warning toast is shown before closeWithoutRefusal() runs.
	 */
	@Override
	protected void onTimeout()
	{
		// 超时计时器走完更新UI
		WidgetUtils.showToastLong(activity, activity.getResourceString(R.string.video_call_come_ask_time_out), WidgetUtils.ToastType.WARN);
		activity.closeWithoutRefusal();
	}
}
