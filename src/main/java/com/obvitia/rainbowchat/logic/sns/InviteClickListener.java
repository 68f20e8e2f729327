/*
 * Checks the invite form's mail field and, if it holds a valid e-mail, starts SendInviteTask on
 * the activity.
 */
package com.obvitia.rainbowchat.logic.sns;

import android.view.View;

import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.locale.BitmapUtils;

/**
 * “邀请”按钮单击事件监听器。
 */
class InviteClickListener implements View.OnClickListener {
        final InviteFriendFormActivity activity;
		
		InviteClickListener(InviteFriendFormActivity activity1) {
			activity = activity1;
		}
		
		@Override
		public void onClick(View arg0) {
			// Blank or whitespace-only input gets the generic invalid message before the e-mail
			// format is tested.
			if (String.valueOf(activity.mailEdit.getText()).trim().length() <= 0) {
				activity.mailEdit.setError(activity.getResourceString(R.string.general_invild));
			} else if (!BitmapUtils.isEmail(String.valueOf(activity.mailEdit.getText()).trim())) {
				activity.mailEdit.setError(activity.getResourceString(R.string.sns_invite_friend_form_validate_mail_not_format));
			} else {
				// SendInviteTask is an inner class, so it is created through the activity; the
				// empty array means no parameters are used.
				activity.new SendInviteTask().execute(new String[0]);
			}
		}
	}
