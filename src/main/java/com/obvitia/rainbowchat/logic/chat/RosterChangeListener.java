package com.obvitia.rainbowchat.logic.chat;

import com.obvitia.rainbowchat.logic.chat.session.ChatEventObservers;

/**
 * 好友在线/下线状态变化侦听器.
 */
class RosterChangeListener extends ChatEventObservers.StatusObserver
{
	final RosterActivity_2_5 activity;

	RosterChangeListener(RosterActivity_2_5 activity)
	{
		this.activity = activity;
	}

	/**
	 * Online and offline both redraw the whole list; the nickname and uid are not used.
	 */
	private void refreshRoster()
	{
		activity.adapter.notifyDataSetChanged();
	}

	@Override
	protected void onOnline(String nickname, String friendUid)
	{
		refreshRoster();
	}

	@Override
	protected void onOffline(String nickname, String friendUid)
	{
		refreshRoster();
	}
}
