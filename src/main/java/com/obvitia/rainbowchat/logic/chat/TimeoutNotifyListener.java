/*
 * Dialog button handler that, whichever button is pressed, sends the localized
 * notification-timeout hint as a chat message through the activity's sendMessage, with null as the
 * second argument.
 */
package com.obvitia.rainbowchat.logic.chat;

import android.content.DialogInterface;

import com.obvitia.rainbowchat.R;

class TimeoutNotifyListener implements DialogInterface.OnClickListener
{
	final ChatActivity activity;

	TimeoutNotifyListener(ChatActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.sendMessage(activity.getResourceString(R.string.real_time_chat_be_request_from_notification_timeout_hint_message), null);
	}
}
