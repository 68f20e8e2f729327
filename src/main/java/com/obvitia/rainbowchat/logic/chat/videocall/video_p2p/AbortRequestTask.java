/*
 * Tells the calling friend, off the main thread, that this user has aborted the incoming voice
 * request, then reports the outcome through the request dialog. doInBackground looks up the friend
 * by the dialog's friendId and sends the packet from the current user's uid. onPostExecute shows
 * the abort message for a result of 0 and the failure message for anything else.
 */
package com.obvitia.rainbowchat.logic.chat.videocall.video_p2p;

import android.content.Context;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.logic.chat.protocal.ChatPacketCodec;
import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;
import com.obvitia.rainbowcore.common.util.task.BaseTask;

class AbortRequestTask extends BaseTask {
	
	final RealTimeVoiceRequestDialog dialog;
	
	AbortRequestTask(RealTimeVoiceRequestDialog dialog, Context context) {
		super(context);
		this.dialog = dialog;
	}

	@Override
	protected Integer doInBackground(Object... param) {
		RosterElementEntity friend = MyApplication.getInstance(dialog.activity).getChatService().findByUid(this.dialog.friendId);
		return ChatPacketCodec.sendVVDTO(this.dialog.activity, friend.getUser_id(), MyApplication.getInstance(this.dialog.activity).getCurrentUser().getUser_uid(), false, -1);
	}

	@Override
	protected void onPostExecute(Integer resp) {
		if(resp == 0) {
			this.dialog.showMessage(this.dialog.activity.getString(R.string.real_time_chat_be_request_abort));
		} else {
			this.dialog.showMessage(this.dialog.activity.getString(R.string.real_time_chat_be_request_abort_faild));
		}
	}
}
