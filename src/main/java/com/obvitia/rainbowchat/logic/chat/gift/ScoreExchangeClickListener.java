package com.obvitia.rainbowchat.logic.chat.gift;

import android.view.View;

import com.obvitia.rainbowchat.R;
import com.selsatec.android.widget.util.WidgetUtils;
import com.selsatec.android.widgetx.alert.MessageDialogBuilder;

/**  
 * 即时通讯积分兑换点击监听器。
 */
class ScoreExchangeClickListener implements View.OnClickListener
{
	final GiftToolsPanel panel;
	
	ScoreExchangeClickListener(GiftToolsPanel panel)
	{
		this.panel = panel;
	}
	
	@Override
	public void onClick(View v)
	{
		GiftManager gm = GiftManager.getInstance();
		
		if(gm.getGiftInventory(false, panel.activity5).getCounts().size() > 0)
		{
			MessageDialogBuilder b = new MessageDialogBuilder(this.panel.activity5)
										.withTitle(R.string.general_prompt)
										.withMessage(this.panel.activity5.getString(R.string.chatting_gift_score_exchang_hint))
										.withPositiveButton(R.string.general_yes, new ScoreExchangeConfirmListener(this))
										.withNegativeButton(this.panel.activity5.getString(R.string.general_no), null);
			b.showDialog();
		}
		else
		{
			WidgetUtils.showToast(this.panel.activity5
					, this.panel.activity5.getString(R.string.chatting_gift_score_exchang_packageisempty_hint), WidgetUtils.ToastType.INFO);
		}
	}
}
