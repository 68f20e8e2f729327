/*
 * Gift-pack pager that mirrors the pack's gift count onto the parent panel's badge, showing the
 * badge only for a positive count.
 */
package com.obvitia.rainbowchat.logic.chat.gift;

import android.app.Activity;
import android.view.View;

class ReceiveCountPanel extends GiftPackViewPager {
	
	final AbstractGiftPanel panel;
	
	ReceiveCountPanel(AbstractGiftPanel parentPanel, Activity activity) {
		super(activity);
		this.panel = parentPanel;
	}

	@Override
	protected void onQuantityChanged(int gitfCountInPack)
	{
		if (gitfCountInPack > 0)
			panel.countView.setVisibility(View.VISIBLE);
		else
			panel.countView.setVisibility(View.GONE);
		// The text is set even when the badge is hidden at zero, so it is already correct when it
		// reappears.
		panel.countView.setText(String.valueOf(gitfCountInPack));
	}
}
