/*
 * Shows the panel layout when the button is checked and sets it to GONE when unchecked, then
 * passes the same layout and state to the panel's onCheckedChanged hook.
 */
package com.obvitia.rainbowchat.logic.chat.gift;

import android.view.View;
import android.widget.CompoundButton;

class GiftCheckedChangeListener implements CompoundButton.OnCheckedChangeListener
{
	final BaseGiftPanel panel;
	
	private final View panelLayout;
	
	GiftCheckedChangeListener(BaseGiftPanel panel, View panelLayout)
	{
		this.panel = panel;
		this.panelLayout = panelLayout;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		if (isChecked)
		{
			panelLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			panelLayout.setVisibility(View.GONE);
		}
		
		// 通知子类
		this.panel.onCheckedChanged(this.panelLayout, isChecked);
	}
}
