/*
 * Sends the acceptance of a friend request in doInBackground through CallRequestHelper. It then
 * reacts to the integer result in onPostExecute: 0 closes the request screen with a result, and
 * any other value keeps the screen open and shows a warning toast.
 */
package com.obvitia.rainbowchat.logic.sns;

import android.content.Context;

import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.logic.chat.render.CallRequestHelper;
import com.obvitia.rainbowcore.common.util.task.BaseTask;
import com.selsatec.android.widget.util.WidgetUtils;

class AcceptRequestTask extends BaseTask {
		
        final AcceptRequestClickListener listener;
		
		AcceptRequestTask(AcceptRequestClickListener listener1, Context c) {
			super(c);
			listener = listener1;
		}

		@Override
		protected Integer doInBackground(Object... params)
		{
			// The request metadata is built by the activity at run time, so it reflects the
			// request entity the screen is showing.
			return CallRequestHelper.acceptFriendRequest(listener.activity, listener.activity.buildProcessMeta());
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			// Only 0 counts as success; on failure the activity stays open so the user can tap
			// accept again.
			if(result == 0)
			{
				listener.activity.finishWithResult();
				listener.activity.finish();
			}
			else
			{
				WidgetUtils.showToast(listener.activity, 
						listener.activity.getResourceString(R.string.sns_friend_request_process_form_send_request_failure_tip), 
						WidgetUtils.ToastType.WARN);
			}
		}
	}
