/*
 * Each click on the about screen opens SendMailActivity with an explicit intent that carries no
 * extras.
 */
package com.obvitia.rainbowchat.logic.more;

import android.content.Intent;
import android.view.View;

class SendMailClickListener implements View.OnClickListener
{
	final AboutActivity activity;

	SendMailClickListener(AboutActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View view)
	{
		// 打开发送邮件界面
		Intent intent = new Intent(activity, SendMailActivity.class);
		activity.startActivity(intent);
	}
}
