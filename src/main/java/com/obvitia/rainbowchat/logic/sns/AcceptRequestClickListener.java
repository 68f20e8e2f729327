/*
 * Decides what happens when the user taps accept on an incoming friend request. If the requester's
 * uid is already held by the chat service, it shows a tip and closes the screen with a result. If
 * size2() has reached the limit read from the current user's get_ex7(), it shows a dialog instead.
 * In every other case it starts AcceptRequestTask to do the network work.
 */
package com.obvitia.rainbowchat.logic.sns;

import android.view.View;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;
import com.selsatec.android.widget.util.WidgetUtils;
import com.selsatec.android.widgetx.dialog.MessageDialogBuilder;
import com.selsatec.epc.common.util.ValueUtil;

import java.text.MessageFormat;

class AcceptRequestClickListener implements View.OnClickListener {
		
        final FriendReqProcessActivity activity;
		
		AcceptRequestClickListener(FriendReqProcessActivity activity1) {
			activity = activity1;
		}
		
		@Override
		public void onClick(View arg0) {
			RosterElementEntity currentUserEntity = MyApplication.getInstance(activity).getCurrentUser();
			// With no logged-in user the limit text falls back to "1", so the limit then works out
			// to 1.
			String _ex7 = currentUserEntity == null ? "1" : (String) currentUserEntity.get_ex7();
			int friendCount = ValueUtil.toIntOr(_ex7, 1);
			
			// When the requester is already known, nothing is sent; the activity is closed with a
			// result so the caller can refresh.
			if (MyApplication.getInstance(activity).getChatService().containsUid(activity.requestEntity.getUser_uid()))
			{
				WidgetUtils.showToastLong(activity, 
						MessageFormat.format(activity.getResourceString(R.string.sns_friend_request_process_form_tip), 
								activity.requestEntity.getNickname())
						, WidgetUtils.ToastType.INFO);
				activity.finishWithResult();
				activity.finish();
			}
			else if(MyApplication.getInstance(activity).getChatService().size2() >= friendCount)
			{
				// Example: with a limit of 1 and size2() returning 1, this dialog shows both
				// numbers and the screen stays open.
				new MessageDialogBuilder(activity)
				.setTitle(MessageFormat.format(activity.getResourceString(R.string.sns_friend_request_process_form_only_one_friend_tip), friendCount))
				.setMessage(MessageFormat.format(activity.getResourceString(R.string.sns_friend_request_process_form_only_one_friend_message), friendCount))
				.setPositiveButton(R.string.general_ok, null)
				.show();
			}
			else
			{
				// Accepting happens only here, after both checks above have passed.
				new AcceptRequestTask(AcceptRequestClickListener.this, activity).execute();	
			}
		}
	}
