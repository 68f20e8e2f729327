/*
 * Completes a received gift once the catalog is loaded: the gift keyed by the message text is
 * looked up, added to the shared inventory, and {text, inventory} is forwarded to the receiver's
 * gift-send and gift-play observers when set.
 */
package com.obvitia.rainbowchat.network;

import java.util.Observable;
import java.util.Observer;

import com.obvitia.rainbowchat.logic.chat.gift.model.GiftCatalog;
import com.obvitia.rainbowchat.logic.chat.gift.model.GiftInventory;
import com.obvitia.rainbowchat.logic.chat.gift.model.GiftItem;

class GiftPlayObserver implements Observer
{
	final MessageReceiver receiver;
	private final String text;
	private final GiftInventory gift;

	GiftPlayObserver(MessageReceiver receiver, String text, GiftInventory gift)
	{
		this.receiver = receiver;
		this.text = text;
		this.gift = gift;
	}

	@Override
	public void update(Observable observable, Object data)
	{
		// Data that is not a GiftCatalog throws ClassCastException here, before anything is
		// forwarded.
		GiftCatalog giftList = (GiftCatalog) data;
		GiftItem giftDTO = giftList.findGift(text);
		gift.addGift(giftDTO);

		if (receiver.giftSendObserver != null)
			receiver.giftSendObserver.update(observable, new Object[] { text, gift });
		if (receiver.giftPlayObserver != null)
			receiver.giftPlayObserver.update(observable, new Object[] { text, gift });
	}
}
