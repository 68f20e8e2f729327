/*
 * Grid page for the wanted-gift pager; its item adapter is a ForgetItemAdapter filled with the
 * page's items.
 */
package com.obvitia.rainbowchat.logic.chat.gift;

import android.app.Activity;

import com.selsatec.android.widget.GridPanel;

import java.util.ArrayList;

/**
 * “我想要”礼物分页显示界面的UI层上的分页界面列表adapter。
 *
 */
class ForgetGridAdapter extends GridPanel
{
	final GiftForgetViewPager pager;

	ForgetGridAdapter(GiftForgetViewPager pager, Activity context, int resource
			, int gridviewId, int itemLayoutId
			, int textViewId, int imageViewId, ArrayList<GridItem> data)
	{
		super(context, resource, gridviewId, itemLayoutId
				, textViewId, imageViewId, data);
		this.pager = pager;
	}

	@Override
	protected GridItemAdapter createAdapter(Activity context, int layoutId
			, int textViewId, int imageViewId, ArrayList<GridItem> data)
	{
		// The adapter is filled here from the data argument, unlike PackGridAdapter, which fills
		// its adapter only after its own constructor has set the pager.
		GridItemAdapter adapter = new GiftForgetViewPager.ForgetItemAdapter(context, layoutId
				, textViewId, imageViewId);
		adapter.setItems(data);

		return adapter;
	}
}
