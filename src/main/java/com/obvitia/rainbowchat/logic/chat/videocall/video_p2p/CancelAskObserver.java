package com.obvitia.rainbowchat.logic.chat.videocall.video_p2p;

import com.obvitia.rainbowchat.R;

import java.util.Observable;
import java.util.Observer;

/**
 * 对方取消了邀请的观察者事件。
 */
class CancelAskObserver implements Observer
{
	final VideoCallComeActivity activity;
	
	CancelAskObserver(VideoCallComeActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * The notification argument is ignored. Every update shows the cancel message first, then
	 * calls closeWithoutRefusal().
	 */
	@Override
	public void update(Observable o, Object cancelAskFrom)
	{
		activity.showMessage(activity.getResourceString(R.string.video_call_come_cancle_ask), false);
		activity.closeWithoutRefusal();
	}
}
