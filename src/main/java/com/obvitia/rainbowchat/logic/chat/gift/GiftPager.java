package com.obvitia.rainbowchat.logic.chat.gift;

import android.app.Activity;
import android.view.View;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.logic.chat.gift.model.GiftCatalog;
import com.obvitia.rainbowchat.logic.chat.gift.model.GiftItem;
import com.selsatec.android.widget.SimpleViewPager;
import com.selsatec.android.widget.w;

import java.util.ArrayList;

/**
 * Base pager that splits the gift catalog into grid pages and builds one indicator per page;
 * subclasses supply the grid view and the selection handling.
 */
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
	
	/**
	 * Cuts items into pages of maxTopicsForPerPage each. With 19 items and 8 per page this gives
	 * 8, 8 and 3, three pages. Empty items yield an empty list.
	 */
	protected ArrayList<View> createPages(Activity activity
			, ArrayList<w.a> items, int maxTopicsForPerPage)
	{
		ArrayList<View> views = new ArrayList<View>();

		ArrayList<w.a> pageItems = null;
		for(int i = 0; i < items.size(); i++)
		{
			// 每满一页就开始新的一页
			if (i%maxTopicsForPerPage==0)
			{
				// The previous, full page is added when the next one starts; at i == 0 there is
				// none yet.
				if (pageItems != null)
					views.add(this.createGridView(activity, pageItems));
				pageItems = new ArrayList<w.a>();
			}
			
			pageItems.add(items.get(i));
			
			// The last page is often partial and no later boundary adds it, so it is added here.
			if (i == items.size() - 1)
				views.add(this.createGridView(activity, pageItems));
		}
		
		return views;
	}
	
	protected ArrayList<b> createIndicators(Activity activity, int topicsCount, int maxTopicsForPerPage)
	{
		ArrayList<b> indicators = new ArrayList<b>();
		
		int pageCount = com.selsatec.epc.common.util.b.a(topicsCount, maxTopicsForPerPage);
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
		
		ArrayList<w.a> allItems = this.buildGiftItems(activity, giftList);
		
		// Pages hold 8 gifts each, and the same size goes to createIndicators.
		ArrayList<View> pages = createPages(activity, allItems, 8);
		ArrayList<b> indicators = createIndicators(activity, allItems.size(), 8);

		a(pages, indicators);
	}
	
	protected w.b createItemListener(Activity activity, Object value)
	{
		return new GiftItemListener(this, value);
	}

	protected abstract w createGridView(Activity activity, ArrayList<w.a> items);
	
	protected abstract void onGiftSelected(GiftItem gift);
	
	protected void onGiftPicked(GiftItem gift){}

	/**
	 * One item per catalog key. The GiftItem becomes the listener value, which GiftItemListener
	 * needs to act on a pick.
	 */
	protected ArrayList<w.a> buildGiftItems(Activity activity, GiftCatalog giftList)
	{
		ArrayList<w.a> items = new ArrayList<w.a>();

		com.selsatec.epc.common.util.d<String, GiftItem> gifts = giftList.getGifts();
		for(String key : gifts.a())
		{
			GiftItem gift = gifts.c(key);
			items.add(new w.a(this.createItemListener(activity, gift), gift.getName(), null));
		}
			
		return items;
	}
}
