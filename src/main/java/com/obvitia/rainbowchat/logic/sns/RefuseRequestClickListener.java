/*
 * Handles the refuse button on an incoming friend request. If the requester is already held by the
 * chat service, it shows a tip and closes the screen with a result; otherwise it starts
 * RefuseRequestTask.
 */
package com.obvitia.rainbowchat.logic.sns;

import android.view.View;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.R;
import com.selsatec.android.widget.util.WidgetUtils;

import java.text.MessageFormat;

class RefuseRequestClickListener implements View.OnClickListener {
		
		final FriendReqProcessActivity activity;
		
		RefuseRequestClickListener(FriendReqProcessActivity activity1) {
			activity = activity1;
		}
		
		@Override
		public void onClick(View arg0) {
			// Same already-known check as the accept path, so neither button sends anything for an
			// existing contact.
			if (MyApplication.getInstance(activity).getChatService().containsUid(activity.requestEntity.getUser_uid()))
			{
				WidgetUtils.showToastLong(activity, 
						MessageFormat.format(activity.getResourceString(R.string.sns_friend_request_process_form_tip), 
								activity.requestEntity.getNickname())
						, WidgetUtils.ToastType.INFO);
				activity.finishWithResult();
				activity.finish();
			}
			else
			{
				// No friend-limit check here, unlike accepting, because refusing does not add a
				// contact.
				new RefuseRequestTask(RefuseRequestClickListener.this, activity).execute();	
			}
		}
	}
