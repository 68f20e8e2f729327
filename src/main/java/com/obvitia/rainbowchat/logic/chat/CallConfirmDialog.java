/*
 * Confirmation dialog for calling the chat partner. Accepting it tells the chat activity's call
 * handler to show a hint, with the recall flag true, the friend uid and -1; cancelling does
 * nothing.
 */
package com.obvitia.rainbowchat.logic.chat;

import android.app.Activity;

import com.obvitia.rainbowchat.logic.chat.videocall.video_p2p.CallOutDialog;

class CallConfirmDialog extends CallOutDialog
{
	final ChatActionListener parent;

	CallConfirmDialog(ChatActionListener parent, Activity context,
			String callOthersUid)
	{
		super(context, callOthersUid);
		this.parent = parent;
	}

	@Override
	protected void onCancelled()
	{
	}

	@Override
	protected void onAccepted()
	{
		boolean recallRequest = true;
		parent.activity.vvHandler.showHint(recallRequest, parent.activity.friendUid, -1);
	}
}
