/*
 * Observer passed along with the gift-sending call; when notified, it reports the gift it was
 * built with back to the pager and ignores the notification's arguments.
 */
package com.obvitia.rainbowchat.logic.chat.gift;

import com.obvitia.rainbowchat.logic.chat.gift.model.GiftItem;

import java.util.Observable;
import java.util.Observer;

/**  
 * 分页观察者接收我想要礼物材料的通知。
 */
class ForgetClickObserver implements Observer
{
	final GiftForgetViewPager pager;
	
	private final GiftItem giftItem;
	
	ForgetClickObserver(GiftForgetViewPager pager, GiftItem giftItem)
	{
		this.pager = pager;
		this.giftItem = giftItem;
	}
	
	@Override
	public void update(Observable o, Object arg)
	{
		this.pager.onGiftPicked(this.giftItem);
	}
}
