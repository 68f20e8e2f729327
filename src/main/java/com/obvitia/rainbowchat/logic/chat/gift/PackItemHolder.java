/*
 * Tap handler for one inventory item: a non-null CountedGift result opens that gift's history
 * through the pager, and any other result is ignored.
 */
package com.obvitia.rainbowchat.logic.chat.gift;

import com.selsatec.android.widget.GridPanel;
import com.obvitia.rainbowchat.logic.chat.gift.model.CountedGift;

/**
 * 礼物材料架上单个礼物显示界面UI层上的item点击监听器.
 *
 */
class PackItemHolder extends GridPanel.GridItemHandler
{
	final GiftPackViewPager pager;

	PackItemHolder(GiftPackViewPager pager, Object relatedObject)
	{
		super(relatedObject);
		this.pager = pager;
	}

	@Override
	public void onResult(Object obj)
	{
		if (obj != null && obj instanceof CountedGift)
		{
			CountedGift item = (CountedGift) obj;
			this.pager.openGiftHistory(item);
		}
	}
}
