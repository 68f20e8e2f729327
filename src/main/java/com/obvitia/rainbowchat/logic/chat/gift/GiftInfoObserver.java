/*
 * Forwards a loaded catalog to the panel's showGift; the notification argument must be a
 * GiftCatalog or the cast throws.
 */
package com.obvitia.rainbowchat.logic.chat.gift;

import com.obvitia.rainbowchat.logic.chat.gift.model.GiftCatalog;

import java.util.Observable;
import java.util.Observer;

class GiftInfoObserver implements Observer
{
	final BaseGiftPanel panel;
	
	GiftInfoObserver(BaseGiftPanel panel)
	{
		this.panel = panel;
	}
	
	@Override
	public void update(Observable o, Object arg)
	{
		GiftCatalog data = (GiftCatalog)arg;
		this.panel.showGift(data);
	}
}
