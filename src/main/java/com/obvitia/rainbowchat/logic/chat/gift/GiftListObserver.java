/*
 * Forwards a loaded inventory to the panel's showGiftPack; the notification argument must be a
 * GiftInventory or the cast throws.
 */
package com.obvitia.rainbowchat.logic.chat.gift;

import com.obvitia.rainbowchat.logic.chat.gift.model.GiftInventory;

import java.util.Observable;
import java.util.Observer;

class GiftListObserver implements Observer
{
	final BaseGiftPanel panel;
	
	GiftListObserver(BaseGiftPanel panel)
	{
		this.panel = panel;
	}
	
	@Override
	public void update(Observable o, Object arg)
	{
		GiftInventory data = (GiftInventory)arg;
		this.panel.showGiftPack(data);
	}
}
