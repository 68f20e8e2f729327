/*
 * Turns a gift catalog into swipeable pages of gift grids. showGifts builds one grid item per
 * catalog gift, splits the items into pages of eight, creates one indicator per page and hands
 * both lists to SimpleViewPager.setPages. Subclasses decide how a page grid is built and what a
 * tap does; a tap reaches onGiftSelected through GiftItemListener.
 */
package com.obvitia.rainbowchat.logic.chat.gift;

import android.app.Activity;
import android.view.View;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.logic.chat.gift.model.GiftCatalog;
import com.obvitia.rainbowchat.logic.chat.gift.model.GiftItem;
import com.selsatec.android.widget.SimpleViewPager;
import com.selsatec.android.widget.GridPanel;

import java.util.ArrayList;

public abstract class GiftPager extends SimpleViewPager
{
	protected String chatId = null;
	protected Activity activity = null;
	
	public GiftPager(Activity activity, String chatId
			, int layoutId, int layoutBottomId, int viewPagerId)
	{
		super(activity, layoutId, layoutBottomId, viewPagerId);
		this.activity = activity;
		this.chatId = chatId;
	}
	
	protected ArrayList<View> createPages(Activity activity
			, ArrayList<GridPanel.GridItem> items, int maxTopicsForPerPage)
	{
		// Splits items into consecutive runs of maxTopicsForPerPage, which must be positive
		// because i % 0 throws. A page is emitted when the next run starts and after the last
		// item: 19 items at 8 per page give pages of 8, 8 and 3, and an empty list gives no pages.
		ArrayList<View> views = new ArrayList<View>();

		ArrayList<GridPanel.GridItem> pageItems = null;
		for(int i = 0; i < items.size(); i++)
		{
			// 每满一页就开始新的一页
			if (i%maxTopicsForPerPage==0)
			{
				if (pageItems != null)
					views.add(this.createGridView(activity, pageItems));
				pageItems = new ArrayList<GridPanel.GridItem>();
			}
			
			pageItems.add(items.get(i));
			
			if (i == items.size() - 1)
				views.add(this.createGridView(activity, pageItems));
		}
		
		return views;
	}
	
	protected ArrayList<PageIndicator> createIndicators(Activity activity, int topicsCount, int maxTopicsForPerPage)
	{
		ArrayList<PageIndicator> indicators = new ArrayList<PageIndicator>();
		
		// Uses the same per-page size as createPages, so that each page gets one indicator.
		int pageCount = com.selsatec.epc.common.util.ValueUtil.ceilDivide(topicsCount, maxTopicsForPerPage);
		for(int i = 0; i < pageCount; i++)
		{
			GiftPagerIndicator indicator = new GiftPagerIndicator(this, activity);
			indicators.add(indicator);
		}

		return indicators;
	}
	
	public void showGifts(Activity activity, GiftCatalog giftList)
	{
		MyApplication.Guard guard = MyApplication.getInstance(activity).guard;
		
		ArrayList<GridPanel.GridItem> allItems = this.buildGiftItems(activity, giftList);
		
		// Both calls use 8 per page; changing one without the other leaves pages and indicators
		// out of step.
		ArrayList<View> pages = createPages(activity, allItems, 8);
		ArrayList<PageIndicator> indicators = createIndicators(activity, allItems.size(), 8);

		setPages(pages, indicators);
	}
	
	protected GridPanel.GridItemHandler createItemListener(Activity activity, Object value)
	{
		// Each grid item gets its own listener, which holds that item's GiftItem as its value.
		return new GiftItemListener(this, value);
	}

	protected abstract GridPanel createGridView(Activity activity, ArrayList<GridPanel.GridItem> items);
	
	protected abstract void onGiftSelected(GiftItem gift);
	
	/**
	 * Empty hook; ScoreUpdateObserver calls it after a gift has been sent.
	 */
	protected void onGiftPicked(GiftItem gift){}

	protected ArrayList<GridPanel.GridItem> buildGiftItems(Activity activity, GiftCatalog giftList)
	{
		ArrayList<GridPanel.GridItem> items = new ArrayList<GridPanel.GridItem>();

		com.selsatec.epc.common.util.ListMap<String, GiftItem> gifts = giftList.getGifts();
		// Items follow the ListMap's key order, and the third GridItem argument is left null.
		for(String key : gifts.getKeys())
		{
			GiftItem gift = gifts.get(key);
			items.add(new GridPanel.GridItem(this.createItemListener(activity, gift), gift.getName(), null));
		}
			
		return items;
	}
}
