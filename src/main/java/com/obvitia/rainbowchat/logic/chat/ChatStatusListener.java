/*
 * Reacts to friends going online or offline. Each event is first logged with the friend's
 * nickname. Then, if the event concerns the friend this chat is with, the header's live-status
 * text switches to the online or offline wording.
 */
package com.obvitia.rainbowchat.logic.chat;

import android.util.Log;

import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.logic.chat.session.ChatEventObservers;

import java.text.MessageFormat;

class ChatStatusListener extends ChatEventObservers.StatusObserver
{
	final ChatActivity activity;

	ChatStatusListener(ChatActivity activity)
	{
		this.activity = activity;
	}
	
	/**
	 * Events about other friends leave the header untouched, and a null uid never matches.
	 */
	private void notifyStatus(boolean isOnline, String aimedNickName, String aimedUid)
	{
		// Only this chat's friend changes the header: online or offline.
		if(aimedUid != null && aimedUid.equals(activity.friendUid))
		{
			activity.liveStatusView.setText(isOnline ? R.string.chat_activity_livestatus_onlie_desc : R.string.chat_activity_livestatus_offline_desc);
		}
	}
	
	@Override
	protected void onOnline(String aimedNickName, String aimedUid)
	{
		// The nickname fills the placeholder in the localized template through MessageFormat.
		Log.i(ChatActivity.TAG, MessageFormat.format(activity.getResourceString(R.string.chat_friend_on_line), aimedNickName));
		
		this.notifyStatus(true, aimedNickName, aimedUid);
	}

	@Override
	protected void onOffline(String aimedNickName, String aimedUid)
	{
		Log.d(ChatActivity.TAG, MessageFormat.format(activity.getResourceString(R.string.chat_friend_off_line), aimedNickName));
		
		this.notifyStatus(false, aimedNickName, aimedUid);
	}
}
