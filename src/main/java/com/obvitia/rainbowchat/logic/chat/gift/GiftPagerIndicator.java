/*
 * Page dot for the gift pager; it switches between the selected and unselected gift indicator
 * drawables as SimpleViewPager marks its page selected or not.
 */
package com.obvitia.rainbowchat.logic.chat.gift;

import android.content.Context;

import com.obvitia.rainbowchat.R;
import com.selsatec.android.widget.SimpleViewPager;

class GiftPagerIndicator extends SimpleViewPager.DefaultPagerIndicatorImageView
{
	final GiftPager pager;
	
	GiftPagerIndicator(GiftPager pager, Context context)
	{
		super(context);
		this.pager = pager;
	}
	
	@Override
	public void setIndicatorSelected(boolean selected)
	{
		if (selected)
			this.setImageResource(R.drawable.chatting_gifttools_pager_indicator_selected_icon);
	  else
			this.setImageResource(R.drawable.chatting_gifttools_pager_indicator_unselected_icon);
	}
}
