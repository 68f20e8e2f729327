/*
 * Redraws the inventory pager with the pager's activity when notified. The notification carries an
 * Object array with an owner uid at index 0 and a GiftInventory at index 1.
 */
package com.obvitia.rainbowchat.logic.chat.gift;

import com.obvitia.rainbowchat.logic.chat.gift.model.GiftInventory;

import java.util.Observable;
import java.util.Observer;

/**
 * 收礼物后的界面上用户收到通知界面的观察器（礼物界面刷新数据）.
 * 
 */
class ReceivedGiftObserver implements Observer
{
	final GiftPackViewPager pager;
	
	ReceivedGiftObserver(GiftPackViewPager pager)
	{
		this.pager = pager;
	}

	@Override
	public void update(Observable o, Object measty)
	{
		Object[] es = (Object[])measty;
		String ownerUid = (String)es[0];
		GiftInventory inventory = (GiftInventory)es[1];
		
		this.pager.showGiftList(this.pager.activity, inventory);
	}
}
