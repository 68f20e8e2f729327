/*
 * Submit button of the mail screen. The body text is trimmed, and if ValueUtil.isEmpty rejects the
 * result, the text field gets an error instead of sending. Whitespace-only input trims to an empty
 * string before that check.
 */
package com.obvitia.rainbowchat.logic.more;

import android.view.View;

import com.obvitia.rainbowchat.R;
import com.selsatec.epc.common.util.ValueUtil;

class SendMailSubmitListener implements View.OnClickListener
{
	final SendMailActivity activity;

	SendMailSubmitListener(SendMailActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View view)
	{
		String content = String.valueOf(activity.contentText.getText()).trim();

		if (ValueUtil.isEmpty(content))
		{
			activity.contentText.setError(activity
					.getString(R.string.main_about_send_mail_content));
		}
		else
		{
			activity.sendMail(content);
		}
	}
}
