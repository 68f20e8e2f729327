/*
 * Asks for confirmation before a score exchange, but only when GiftManager's gift data holds at
 * least one entry. Otherwise it shows an informational toast saying the package is empty.
 * Confirming hands control to ScoreExchangeConfirmListener.
 */
package com.obvitia.rainbowchat.logic.chat.gift;

import android.app.AlertDialog;
import android.view.View;

import com.obvitia.rainbowchat.R;
import com.selsatec.android.widget.util.WidgetUtils;
import com.selsatec.android.widgetx.dialog.MessageDialogBuilder;

/**  
 * 即时通讯积分兑换点击监听器。
 */
class ScoreExchangeClickListener implements View.OnClickListener
{
	final AbstractGiftPanel panel;
	
	ScoreExchangeClickListener(AbstractGiftPanel panel)
	{
		this.panel = panel;
	}
	
	@Override
	public void onClick(View v)
	{
		GiftManager gm = GiftManager.getInstance();
		
		// This counts the entries in getCounts(), not their summed quantities.
		if(gm.getGiftData(false, panel.activity).getCounts().size() > 0)
		{
			// The no button has no listener, so it only closes the dialog.
			AlertDialog.Builder b = new MessageDialogBuilder(this.panel.activity)
										.setTitle(R.string.general_prompt)
										.setMessage(this.panel.activity.getString(R.string.chatting_gift_score_exchang_hint))
										.setPositiveButton(R.string.general_yes, new ScoreExchangeConfirmListener(this))
										.setNegativeButton(this.panel.activity.getString(R.string.general_no), null);
			b.show();
		}
		else
		{
			WidgetUtils.showToast(this.panel.activity
					, this.panel.activity.getString(R.string.chatting_gift_score_exchang_packageisempty_hint), WidgetUtils.ToastType.INFO);
		}
	}
}
