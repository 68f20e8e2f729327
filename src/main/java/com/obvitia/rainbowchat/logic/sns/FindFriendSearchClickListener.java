/*
 * Starts a friend search from FindFriendFormActivity, based on which search mode is checked. In
 * random mode the online and gender radio buttons are turned into code strings and passed to
 * RandomSearchTask. In strict mode the text in uidEdit is checked first and then handed to
 * EmailOrUidSearchTask. If neither mode is checked, the click does nothing.
 */
package com.obvitia.rainbowchat.logic.sns;

import android.view.View;

import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.locale.BitmapUtils;
import com.selsatec.epc.common.util.ValueUtil;

class FindFriendSearchClickListener implements View.OnClickListener {
		
        final FindFriendFormActivity activity;
		
		FindFriendSearchClickListener(FindFriendFormActivity activity1) {
			activity = activity1;
		}
		
		@Override
		public void onClick(View arg0) {
			
			// 随机查找
			if (activity.randomSearchRadio.isChecked()) {
				// Each filter becomes "-1" for all, "1" for online or male, and "0" otherwise; for
				// example offline plus female sends "0", "0".
				new FindFriendFormActivity.RandomSearchTask(activity).execute(activity.isOnlineAllRadio.isChecked() ? "-1" : (activity.onlineRadio.isChecked() ? "1" : "0"), 
								activity.genderAllRadio.isChecked() ? "-1" : (activity.maleRadio.isChecked() ? "1" : "0"));
			} 
			// 精确查找
			else if (activity.strictSearchRadio.isChecked()) {
				
				// An empty field is reported before the format check, so the user sees the more
				// specific message.
				if (ValueUtil.isEmpty(String.valueOf(activity.uidEdit.getText())))
				{
					activity.uidEdit.setError(activity.getResourceString(R.string.sns_find_firend_form_check_text_empty));
				}
				else if(!String.valueOf(activity.uidEdit.getText()).trim().matches("^[0-9_]+$")
						&& !BitmapUtils.isEmail(String.valueOf(activity.uidEdit.getText()).trim()))
				{
					// Input passes if, after trimming, it contains only digits and underscores,
					// such as "10_22", or is an e-mail; "abc" fails both tests.
					activity.uidEdit.setError(activity.getResourceString(R.string.sns_find_firend_form_check_mail_format));
				}
				else
				{
					// Arguments: whether the text is an e-mail, then the same trimmed text twice,
					// which the task uses as mail or uid depending on that flag.
					new FindFriendFormActivity_all.EmailOrUidSearchTask(activity).execute(
							BitmapUtils.isEmail(String.valueOf(activity.uidEdit.getText()).trim()),
							String.valueOf(activity.uidEdit.getText()).trim(),
							String.valueOf(activity.uidEdit.getText()).trim()
					);
				}
			}
		}
	}
