/*
 * Withdraws a pending outgoing video call invitation in the background and reports the outcome on
 * the main thread. doInBackground finds the friend by the activity's friendId and sends the cancel
 * from the current user's uid. A result of 0 shows the cancel status on the screen.
 */
package com.obvitia.rainbowchat.logic.chat.videocall.video_p2p;

import android.content.Context;
import android.util.Log;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.logic.chat.render.CallRequestHelper;
import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;
import com.obvitia.rainbowcore.common.util.task.BaseTask;
import com.selsatec.android.widget.util.WidgetUtils;

class CancelInviteTask extends BaseTask {
	
	final VideoCallOutActivity activity;
	
	CancelInviteTask(VideoCallOutActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected Integer doInBackground(Object... param) {
		RosterElementEntity friend = MyApplication.getInstance(this.activity).getChatService().findByUid(this.activity.friendId);
		return CallRequestHelper.cancelCallRequest(this.activity, friend.getUser_id(), MyApplication.getInstance(this.activity).getCurrentUser().getUser_uid());
	}

	@Override
	protected void onPostExecute(Integer resp) {
		if(resp == 0)
		{
			this.activity.showMessage(this.activity.getResourceString(R.string.video_call_out_cancle_invite), false);
		}
		else
		{
			// On failure it only logs under the activity's tag and shows a warning toast, and the
			// screen stays open; SendInviteTask, by contrast, closes the call when its send fails.
			Log.w(VideoCallOutActivity.class.getSimpleName(), this.activity.getResourceString(R.string.video_call_out_send_cancle_failure));
			WidgetUtils.showToast(this.activity, this.activity.getResourceString(R.string.video_call_out_send_cancle_failure), WidgetUtils.ToastType.WARN);
		}
	}
}
