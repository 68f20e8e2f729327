/*
 * Grid page for the inventory pager. Its item adapter is a RefreshingPackItemAdapter, so any data
 * change on a page re-checks the pager's empty state.
 */
package com.obvitia.rainbowchat.logic.chat.gift;

import android.app.Activity;

import com.selsatec.android.widget.GridPanel;

import java.util.ArrayList;

/**
 * 礼物材料架分页显示界面的UI层上的分页界面列表adapter。
 */
class PackGridAdapter extends GridPanel
{
	final GiftPackViewPager pager;
	
	PackGridAdapter(GiftPackViewPager pager, Activity context, int resource
			, int gridviewId, int itemLayoutId
			, int textViewId, int imageViewId, ArrayList<GridItem> data)
	{
		super(context, resource, gridviewId, itemLayoutId
				, textViewId, imageViewId, data);
		this.pager = pager;
		// Items are set once pager is, since setting them refreshes the pager's empty state.
		getGridViewAdapter().setItems(data);
	}

	@Override
	protected GridItemAdapter createAdapter(Activity context, int layoutId
			, int textViewId, int imageViewId, ArrayList<GridItem> data)
	{
		// The adapter is returned empty; the constructor loads the data once pager is assigned.
		GridItemAdapter adapter = new RefreshingPackItemAdapter(this, this.pager, context, layoutId
				, textViewId, imageViewId);
		return adapter;
	}
}
