/*
 * Yes-button handler of the not-enough-score dialog: it opens RechargeActivity for a result, with
 * request code 998, from the panel's activity, reached through the send task's confirm listener.
 */
package com.obvitia.rainbowchat.logic.chat.gift;

import android.content.DialogInterface;
import android.content.Intent;

import com.obvitia.common.mall.score.RechargeActivity;

class RechargeClickListener implements DialogInterface.OnClickListener
{
	final SendGiftTask task;
	
	RechargeClickListener(SendGiftTask task)
	{
		this.task = task;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		task.listener.panel.activity.startActivityForResult(new Intent(
				task.listener.panel.activity, RechargeActivity.class), 998);
	}
}
