/*
 * Yes-button listener for the dialog; each click starts a new PanelScoreExchangeTask with the
 * panel's activity.
 */
package com.obvitia.rainbowchat.logic.chat.gift;

import android.content.DialogInterface;

/**  
 * 即时通讯积分兑换线程启动监听器。
 */
class ScoreExchangeConfirmListener implements DialogInterface.OnClickListener
{
	final ScoreExchangeClickListener click;
	
	ScoreExchangeConfirmListener(ScoreExchangeClickListener click)
	{
		this.click = click;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		new PanelScoreExchangeTask(this, this.click.panel.activity).execute();
	}
}
