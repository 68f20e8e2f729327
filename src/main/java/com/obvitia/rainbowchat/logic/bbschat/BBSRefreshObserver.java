/*
 * Registered on the channel's observable message list in initViews and removed in onDestroy; each
 * notification from the list repaints the activity's adapter.
 */
package com.obvitia.rainbowchat.logic.bbschat;

import java.util.Observable;
import java.util.Observer;

/** 世界频道消息列表变化时刷新界面. */
class BBSRefreshObserver implements Observer
{
	final BBSChatActivity activity;

	BBSRefreshObserver(BBSChatActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void update(Observable observable, Object data)
	{
		activity.adapter.notifyDataSetChanged();
	}
}
