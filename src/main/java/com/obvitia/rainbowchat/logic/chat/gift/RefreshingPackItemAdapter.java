/*
 * Inventory item adapter that, after each data change notification, recomputes the gift total
 * across all pages and updates the pager's empty state.
 */
package com.obvitia.rainbowchat.logic.chat.gift;

import android.app.Activity;

/**
 * 礼物材料架分页显示界面的UI层上的分页界面列表adapter。
 */
class RefreshingPackItemAdapter extends GiftPackViewPager.PackItemAdapter
{
	final PackGridAdapter gridAdapter;

	RefreshingPackItemAdapter(PackGridAdapter gridAdapter, GiftPackViewPager pager, Activity context, int layoutId
			, int textViewId, int imageViewId)
	{
		super(context, layoutId, textViewId, imageViewId);
		// The pager is read through gridAdapter at each notification instead of being stored from
		// the constructor argument.
		this.gridAdapter = gridAdapter;
	}

	@Override
	public void notifyDataSetChanged()
	{
		super.notifyDataSetChanged();
		this.gridAdapter.pager.updateEmptyState(this.gridAdapter.pager.getAllGiftsQuantity());
	}
}
