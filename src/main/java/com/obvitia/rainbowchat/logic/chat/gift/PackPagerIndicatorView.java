/*
 * Page indicator icon for the inventory pager; it switches between a selected and an unselected
 * drawable as its page gains or loses selection.
 */
package com.obvitia.rainbowchat.logic.chat.gift;

import android.content.Context;

import com.obvitia.rainbowchat.R;
import com.selsatec.android.widget.SimpleViewPager;

/**
 * 分页下方的指示图标.
 * 
 */
class PackPagerIndicatorView extends SimpleViewPager.DefaultPagerIndicatorImageView
{
	final GiftPackViewPager pager;

	PackPagerIndicatorView(GiftPackViewPager pager, Context caller)
	{
		super(caller);
		this.pager = pager;
	}

	@Override
	public void setIndicatorSelected(boolean isSelected)
	{
		if(isSelected)
			this.setImageResource(R.drawable.chatting_gifttools_pager_indicator_selected_icon);
		else
			this.setImageResource(R.drawable.chatting_gifttools_pager_indicator_unselected_icon);
	}
}
