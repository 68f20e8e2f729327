/*
 * Send panel whose refresh request is handed to the owning panel's setup, so reloading goes
 * through the parent.
 */
package com.obvitia.rainbowchat.logic.chat.gift;

import android.app.Activity;

class RechargeGiftPanel extends GiftPanel {
	
	final AbstractGiftPanel parentPanel;
	
	RechargeGiftPanel(AbstractGiftPanel parentPanel, Activity activity, String userUid, AbstractGiftPanel panel) {
		// AbstractGiftPanel passes itself both as parentPanel and as panel.
		super(activity, userUid, panel);
		this.parentPanel = parentPanel;
	}

	@Override
	protected void refreshGifts()
	{
		parentPanel.setup();
	}
}
