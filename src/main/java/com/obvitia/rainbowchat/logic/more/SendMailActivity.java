/*
 * Feedback form whose submit button gets a SendMailSubmitListener bound to this activity. sendMail
 * puts the text into an ACTION_SENDTO mailto Intent, taking the address from a string resource and
 * reusing the screen title as the subject.
 */
package com.obvitia.rainbowchat.logic.more;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;

import com.obvitia.rainbowchat.R;
import com.selsatec.android.widget.ActivityRoot;

/**
 * Feedback form of the About screen: the typed text goes to the mail app, addressed to the feedback box.
 */
public class SendMailActivity extends ActivityRoot
{
	EditText contentText;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.titleBarId = R.id.main_about_send_mail_titleBar;
		setContentView(R.layout.main_about_send_mail);
		setTitle(R.string.main_about_send_mail_title);
		contentText = (EditText) findViewById(R.id.main_about_send_mail_contentEdit);
		findViewById(R.id.main_about_send_mail_submitBtn).setOnClickListener(new SendMailSubmitListener(this));
	}

	void sendMail(String content)
	{
		startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.main_about_send_mail_to)))
				.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.main_about_send_mail_title))
				.putExtra(Intent.EXTRA_TEXT, content));
		// The form closes right after handing off, so the typed text is not kept here once the
		// mail app opens.
		finish();
	}
}
