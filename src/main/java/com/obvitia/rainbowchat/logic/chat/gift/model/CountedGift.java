/*
 * Gift item with a count added, used for the entries of a GiftInventory.
 */
package com.obvitia.rainbowchat.logic.chat.gift.model;

/**
 * 礼物背包中的礼物数据model。
 *
 * <br>
 * 此model比GiftItem多了数量字段，其数据直接来自于服务端数据库。
 */
public class CountedGift extends GiftItem
{
	private int count = 0;

	public CountedGift()
	{
		super();
	}

	/**
	 * Copies ident, name, quantity, price and drawable id, but not the dialogue; the price goes
	 * through getPrice's int parse and back to text, and the count starts at 0 for the caller to
	 * set.
	 */
	public static CountedGift fromItem(GiftItem item)
	{
		CountedGift cg = new CountedGift();
		cg.setIdent(item.getIdent());
		cg.setName(item.getName());
		cg.setQuantity(item.getQuantity());
		cg.setPrice(String.valueOf(item.getPrice()));
		cg.setCount(0);
		cg.setDrawableId(item.getDrawableId());
		return cg;
	}

	public void setCount(int count){
		this.count = count;
	}

	public int getCount(){
		return this.count;
	}
}
