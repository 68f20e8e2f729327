/*
 * Click handler for the image button that opens ImageSendHelper's send-image menu.
 * TempChatActivity.onActivityResult hands results for codes 991 and 996 back to the same helper.
 */
package com.obvitia.rainbowchat.logic.tchat;

import android.view.View;

class SendImageClickListener implements View.OnClickListener
{
	final TempChatActivity activity;

	SendImageClickListener(TempChatActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.imageSender.showSendImageMenu();
	}
}
