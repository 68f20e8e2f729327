/*
 * Sends the outgoing video call invitation in the background and updates the outgoing screen with
 * the result. doInBackground looks up the friend by the activity's friendId and sends from the
 * current user's uid. On success the screen shows that it is waiting for an answer.
 */
package com.obvitia.rainbowchat.logic.chat.videocall.video_p2p;

import android.content.Context;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.logic.chat.render.CallRequestHelper;
import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;
import com.obvitia.rainbowcore.common.util.task.BaseTask;
import com.selsatec.android.widget.util.WidgetUtils;

class SendInviteTask extends BaseTask {
	
	final VideoCallOutActivity activity;
	
	SendInviteTask(VideoCallOutActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected Integer doInBackground(Object... param) {
		RosterElementEntity friend = MyApplication.getInstance(this.activity).getChatService().findByUid(this.activity.friendId);
		// A return of 0 means the request was sent. Any other value counts as failure in onPostExecute.
		return CallRequestHelper.sendCallRequest(this.activity, friend.getUser_id(), MyApplication.getInstance(this.activity).getCurrentUser().getUser_uid(), false, -1);
	}

	@Override
	protected void onPostExecute(Integer resp) {
		if(resp == 0)
		{
			this.activity.showMessage(this.activity.getResourceString(R.string.video_call_out_wait_respone), false);
		}
		else
		{
			// On failure the message appears both on screen and as a warning toast, then closeCall
			// shuts the screen, so no answer is awaited.
			this.activity.showMessage(this.activity.getResourceString(R.string.video_call_out_send_invite_failure), false);
			WidgetUtils.showToast(this.activity, this.activity.getResourceString(R.string.video_call_out_send_invite_failure), WidgetUtils.ToastType.WARN);
			
			this.activity.closeCall();
		}
	}
}
