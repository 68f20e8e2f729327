/*
 * Supplies one page of the gift grid: it passes its layout and view ids to the GridPanel base and
 * overrides createAdapter so that each cell is drawn by GiftPanel.GiftGridAdapter, which shows a
 * gift's name, image and price.
 */
package com.obvitia.rainbowchat.logic.chat.gift;

import android.app.Activity;

import com.selsatec.android.widget.GridPanel;

import java.util.ArrayList;

class GiftGridView extends GridPanel
{
	/**
	 * The owning panel; the createAdapter override does not read it.
	 */
	final GiftPanel panel;
	
	GiftGridView(GiftPanel panel, Activity context, int layoutId
			, int gridviewLayoutId
			, int gridviewItemLayoutId
			, int gridviewItemTextViewId
			, int gridviewItemImageViewId
			, ArrayList<GridPanel.GridItem> items)
	{
		super(context, layoutId, gridviewLayoutId, gridviewItemLayoutId
				, gridviewItemTextViewId, gridviewItemImageViewId
				, items);
		this.panel = panel;
	}
	
	@Override
	protected GridPanel.GridItemAdapter createAdapter(Activity context, int gridviewItemLayoutId
			, int gridviewItemTextViewId, int gridviewItemImageViewId
			, ArrayList<GridPanel.GridItem> items)
	{
		// Runs inside GridPanel's constructor, before panel is set, so the adapter needs no panel.
		GiftPanel.GiftGridAdapter adapter = new GiftPanel.GiftGridAdapter(context, gridviewItemLayoutId
				, gridviewItemTextViewId, gridviewItemImageViewId);
		adapter.setItems(items);
		return adapter;
	}
}
