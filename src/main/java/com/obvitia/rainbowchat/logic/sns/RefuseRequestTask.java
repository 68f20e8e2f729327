/*
 * Sends the refusal of a friend request in doInBackground through CallRequestHelper, then reports
 * the outcome in onPostExecute. A result of 0 shows a success toast and closes the request screen
 * with a result. Any other value shows a warning toast and keeps the screen open.
 */
package com.obvitia.rainbowchat.logic.sns;

import android.content.Context;

import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.logic.chat.render.CallRequestHelper;
import com.obvitia.rainbowcore.common.util.task.BaseTask;
import com.selsatec.android.widget.util.WidgetUtils;

import java.text.MessageFormat;

class RefuseRequestTask extends BaseTask {
		
		final RefuseRequestClickListener listener;
		
		RefuseRequestTask(RefuseRequestClickListener listener1, Context c) {
			super(c);
			listener = listener1;
		}

		@Override
		protected Integer doInBackground(Object... params)
		{
			// Uses the same process metadata as AcceptRequestTask; only the helper method differs.
			return CallRequestHelper.refuseFriendRequest(listener.activity, listener.activity.buildProcessMeta());
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			// Both messages fill {0} with the requester's nickname and {1} with the requester's
			// uid.
			if(result == 0)
			{
				WidgetUtils.showToast(listener.activity, 
						MessageFormat.format(listener.activity.getResourceString(R.string.sns_friend_request_process_form_refuse_friend_request),
								listener.activity.requestEntity.getNickname(), listener.activity.requestEntity.getUser_uid()), 
						WidgetUtils.ToastType.OK);
				// The screen closes only on success; on failure the user can try again.
				listener.activity.finishWithResult();
				listener.activity.finish();
			}
			else
			{
				WidgetUtils.showToast(listener.activity, 
						MessageFormat.format(listener.activity.getResourceString(R.string.sns_friend_request_process_form_refuse_friend_request_failure),
								listener.activity.requestEntity.getNickname(), listener.activity.requestEntity.getUser_uid()), 
						WidgetUtils.ToastType.WARN);
			}
		}
	}
