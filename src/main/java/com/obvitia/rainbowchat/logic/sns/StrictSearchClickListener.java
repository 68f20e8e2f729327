/*
 * Checks the strict-search input of FindFriendFormActivity_strict and starts EmailOrUidSearchTask
 * with it. The checks match those of FindFriendSearchClickListener.
 */
package com.obvitia.rainbowchat.logic.sns;

import android.view.View;

import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.locale.BitmapUtils;
import com.selsatec.epc.common.util.ValueUtil;

class StrictSearchClickListener implements View.OnClickListener {
		
        final FindFriendFormActivity_strict activity;
		
        StrictSearchClickListener(FindFriendFormActivity_strict activity1) {
			activity = activity1;
		}
		
		@Override
		public void onClick(View arg0)
		{
			
				// An empty field is flagged first; a non-empty one then needs to be digits and
				// underscores or an e-mail.
				if (ValueUtil.isEmpty(String.valueOf(activity.uidEdit.getText())))
				{
					activity.uidEdit.setError(activity.getResourceString(R.string.sns_find_firend_form_check_text_empty));
				}
				else if(!String.valueOf(activity.uidEdit.getText()).trim().matches("^[0-9_]+$")
						&& !BitmapUtils.isEmail(String.valueOf(activity.uidEdit.getText()).trim()))
				{
					activity.uidEdit.setError(activity.getResourceString(R.string.sns_find_firend_form_check_mail_format));
				}
				else
				{
					// Unlike the combined form, the e-mail flag comes from
					// activity.isEmailInput(); the trimmed text is then passed twice.
					new FindFriendFormActivity_all.EmailOrUidSearchTask(activity).execute(
							activity.isEmailInput(),
							String.valueOf(activity.uidEdit.getText()).trim(),
							String.valueOf(activity.uidEdit.getText()).trim()
					);
				}
			
		}
	}
