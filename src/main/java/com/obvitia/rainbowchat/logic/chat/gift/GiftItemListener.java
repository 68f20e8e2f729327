/*
 * Click handler for one gift cell: GridPanel hands it the cell's value, and only a GiftItem value
 * is passed on to the pager's onGiftSelected.
 */
package com.obvitia.rainbowchat.logic.chat.gift;

import com.obvitia.rainbowchat.logic.chat.gift.model.GiftItem;
import com.selsatec.android.widget.GridPanel;

class GiftItemListener extends GridPanel.GridItemHandler
{
	final GiftPager pager;
	
	GiftItemListener(GiftPager pager, Object value)
	{
		super(value);
		this.pager = pager;
	}

	@Override
	public void onResult(Object gift)
	{
		if (gift != null && gift instanceof GiftItem)
		{
			GiftItem giftValue = (GiftItem)gift;
			this.pager.onGiftSelected(giftValue);
		}
	}
}
