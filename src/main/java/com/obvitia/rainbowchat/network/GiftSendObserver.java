/*
 * Forwards a received gift as {text, inventory} to the receiver's gift-send and gift-play
 * observers when set; unlike GiftPlayObserver it does no catalog lookup and ignores the update
 * data.
 */
package com.obvitia.rainbowchat.network;

import java.util.Observable;
import java.util.Observer;

import com.obvitia.rainbowchat.logic.chat.gift.model.GiftInventory;

class GiftSendObserver implements Observer
{
	private final String text;
	private final GiftInventory gift;
	final MessageReceiver receiver;

	GiftSendObserver(MessageReceiver receiver, String text, GiftInventory gift)
	{
		this.receiver = receiver;
		this.text = text;
		this.gift = gift;
	}

	@Override
	public void update(Observable observable, Object data)
	{
		if (receiver.giftSendObserver != null)
			receiver.giftSendObserver.update(observable, new Object[] { text, gift });
		if (receiver.giftPlayObserver != null)
			receiver.giftPlayObserver.update(observable, new Object[] { text, gift });
	}
}
