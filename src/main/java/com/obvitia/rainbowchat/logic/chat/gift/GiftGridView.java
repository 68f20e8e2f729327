package com.obvitia.rainbowchat.logic.chat.gift;

import android.app.Activity;

import com.selsatec.android.widget.w;

import java.util.ArrayList;

class GiftGridView extends w
{
	final GiftPanel panel;
	
	GiftGridView(GiftPanel panel, Activity context, int layoutId
			, int gridviewLayoutId
			, int gridviewItemLayoutId
			, int gridviewItemTextViewId
			, int gridviewItemImageViewId
			, ArrayList<w.a> items)
	{
		super(context, layoutId, gridviewLayoutId, gridviewItemLayoutId
				, gridviewItemTextViewId, gridviewItemImageViewId
				, items);
		this.panel = panel;
	}
	
	@Override
	protected w.d a(Activity context, int gridviewItemLayoutId
			, int gridviewItemTextViewId, int gridviewItemImageViewId
			, ArrayList<w.a> items)
	{
		// GiftGridAdapter is an inner class of GiftPanel, so it needs the panel as enclosing
		// instance; panel must be non-null when this runs.
		GiftPanel.GiftGridAdapter adapter = panel.new GiftGridAdapter(context, gridviewItemLayoutId
				, gridviewItemTextViewId, gridviewItemImageViewId);
		adapter.a(items);
		return adapter;
	}
}
