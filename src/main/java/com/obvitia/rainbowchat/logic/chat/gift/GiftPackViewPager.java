/*
 * Pager for the user's gift inventory. showGiftList turns a GiftInventory into grid items and
 * splits them into pages of eight, each with one indicator. It hands both to SimpleViewPager, then
 * toggles the empty-state layout from the summed gift counts. Each page's
 * RefreshingPackItemAdapter repeats that check whenever its data changes. Tapping an item opens
 * the receive history for that gift, and ReceivedGiftObserver redraws the whole pager when a new
 * inventory arrives.
 */
package com.obvitia.rainbowchat.logic.chat.gift;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.locale.IntentFactory;
import com.obvitia.rainbowchat.logic.chat.gift.model.CountedGift;
import com.obvitia.rainbowchat.logic.chat.gift.model.GiftCatalog;
import com.obvitia.rainbowchat.logic.chat.gift.model.GiftInventory;
import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;
import com.selsatec.android.widget.GridPanel;
import com.selsatec.android.widget.GridPanel.GridItem;
import com.selsatec.android.widget.GridPanel.GridItemAdapter;
import com.selsatec.android.widget.GridPanel.GridItemHandler;
import com.selsatec.android.widget.SimpleViewPager;
import com.selsatec.epc.common.util.ListMap;
import com.selsatec.epc.common.util.ValueUtil;

import java.util.ArrayList;
import java.util.Observer;

/**
 * 礼物材料架分页显示界面的UI层上的分页类.
 * 
 */
public class GiftPackViewPager extends SimpleViewPager
{	
	/**
	 * Used to start the history screen, and by ReceivedGiftObserver to reload the pager.
	 */
	protected Activity activity = null;
	
	public GiftPackViewPager(Activity activity)
	{
		super(activity, R.layout.chatting_gift_package_viewpager
				, R.id.chatting_gift_package_viewpager_layoutBottom
				, R.id.chatting_gift_package_viewpager_viewPager);
		this.activity = activity;
	}

	/**
	 * Each grid item gets its own PackItemHolder carrying its CountedGift, so a tap reaches
	 * openGiftHistory with that gift.
	 */
	protected GridItemHandler createItemListener(Activity context, Object relatedObject)
	{
		GridItemHandler holder = null;
		holder = new PackItemHolder(this, relatedObject);
		return holder;
	}
	
	/**
	 * 创建此viewpager分页中要显示的内容面板uiview
	 * （通常为GridView或ListView).
	 * 
	 * @param context 父级activity
	 * @param data 界面上要显示的数据
	 * @return 一套完成了的uiview
	 */
	protected GridPanel createGridView(Activity context, ArrayList<GridItem> data)
	{
		// Pages must be PackGridAdapter instances, because getAllGiftsQuantity casts every page
		// view to GridPanel and its adapter to PackItemAdapter.
		GridPanel g = new PackGridAdapter(this, context
				  , R.layout.chatting_gift_package_gridview, R.id.chatting_gift_package_gridview_id
				  , R.layout.chatting_gift_package_gridview_item, R.id.chatting_gift_package_gridview_item_nameView
				  , R.id.chatting_gift_package_gridview_item_imageView, data);
		
		return g;
	}
	
	/**
	 * 创建完整分页后显示在界面上的分页指示器，每页一个。
	 * 
	 * @param context 父级Activity
	 * @param dataCount 数据总数
	 * @param eachPageDataCount 每页的最大记录数
	 * @return 分页指示器的列表，每一个就是一个指示图标
	 */
	protected ArrayList<PageIndicator> createPageItems(Activity context, int dataCount, int eachPageDataCount)
	{
		ArrayList<PageIndicator> pageitems = new ArrayList<PageIndicator>();
		
		// Builds one indicator per page. With 10 items at 8 per page, createPages builds 2 pages,
		// and the indicator count comes from ceilDivide over the same two numbers.
		int pageCount = ValueUtil.ceilDivide(dataCount, eachPageDataCount);

		for(int i = 0; i < pageCount; i++)
		{
			pageitems.add(new PackPagerIndicatorView(this, context));
		}
		
		return pageitems;
	}
	
	/**
	 * 构建完整的分页效果。
	 * <p>
	 * 此方法构建分页viewpager的完整uiview。
	 * 
	 * @param context 父级context
	 * @param li 数据
	 * @param eachPageDataCount 每页的最大记录数
	 * @return a {@link ArrayList<View>} object
	 * 
	 */
	protected ArrayList<View> createPages(Activity context, ArrayList<GridItem> li
			, int eachPageDataCount)
	{
		// 暂时要显示的数据
		ArrayList<GridItem> pageData = null;
		
		ArrayList<View> pages = new ArrayList<View>();
		
		// An empty list runs no iteration and returns no pages. For example, with 8 per page and
		// 10 items: i=0 opens a page; i=8 closes the first page of 8 and opens another; i=9 is the
		// last index and closes a second page of 2.
		for (int i = 0; i < li.size(); i++)
		{
			if (i % eachPageDataCount == 0)
			{
				// pageData is null only at i=0, so this check keeps an empty page from being
				// emitted before the first group.
				if(pageData != null)
				{
					// 构建viewpager中的一个完整分页
					pages.add(this.createGridView(context, pageData));
				}
				// 开始新的一页
				pageData = new ArrayList<GridItem>();
			}
			// The item is added before the last-index check, so the final, possibly partial, page
			// includes its last item.
			pageData.add(li.get(i));
			// 在数据结束时，显示最后一页
			if (i == li.size() - 1)
			{
				// 构建viewpager中的一个完整分页
				pages.add(this.createGridView(context, pageData));
			}
		}
		
		return pages;
	}

	/**
	 * 根据礼物数量切换“数据为空”提示的显示，此方法通常是在礼物材料被使用或获得时调用以实时更新
	 * 界面。
	 * 
	 * @param goodNums 礼物总数
	 */
	public void updateEmptyState(int goodNums)
	{
		// The hook runs with the same total before the layouts are toggled.
		this.onQuantityChanged(goodNums);
		
		View countNoEmptyLayout = this.rootView.findViewById(R.id.chatting_gift_package_viewpager_rl);
		View countEmptyLayout = this.rootView.findViewById(R.id.chatting_gift_package_null_ll);

		// Only a positive total shows the grid area; a total of zero or less shows the empty hint
		// instead.
		if(goodNums > 0)
		{
			countNoEmptyLayout.setVisibility(View.VISIBLE);
			countEmptyLayout.setVisibility(View.GONE);
		}
		else
		{
			countNoEmptyLayout.setVisibility(View.GONE);
			countEmptyLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 加载和显示礼物材料架。
	 * 
	 * @param context 父级Activity
	 * @param data 要显示的数据
	 */
	public void showGiftList(Activity context, GiftInventory data)
	{
		MyApplication.Guard ioc = MyApplication.getInstance(context).guard;
		
		//// ------------------------------------------------- 构建数据
		ArrayList<GridItem> gridItemData = this.buildGiftItems(context, data);
		// Pages and indicators are built from the same list and page size of 8, which keeps them
		// in step.
		ArrayList<View> pageData = this.createPages(context, gridItemData, 8);
		ArrayList<PageIndicator> indicatorItems = this.createPageItems(context, gridItemData.size(), 8);
		//// ------------------------------------------------- 显示数据
		super.setPages(pageData, indicatorItems);
		// 更新“数据为空”提示
		this.updateEmptyState(this.getAllGiftsQuantity());
	}

	protected void openGiftHistory(CountedGift gift)
	{
		// Nothing happens for a null gift or when no current user is known.
		if(gift != null)
		{	
			RosterElementEntity myCurrentUserInfo = MyApplication.getInstance(this.activity).getCurrentUser();
			if(myCurrentUserInfo != null)
			{
				String myUid = myCurrentUserInfo.getUser_uid();
				
				String giftIdent = gift.getIdent();
				
				// Opens the history screen for the current user's uid and this gift's ident, which
				// GiftsHistoryActivity reads back from the intent.
				this.activity.startActivity(IntentFactory.createGiftsHistoryIntent(this.activity, myUid, giftIdent));
			}
		}
	}

	/**
	 * 把礼物材料集数据转换为分页使用的数据列表，以方便viewpager使用。
	 * 
	 * @param context 父级Activity
	 * @param receivedData 礼物材料集数据
	 * @return 构建后的礼物集，每个元素都加上了监听器
	 */
	protected ArrayList<GridItem> buildGiftItems(Activity context, GiftInventory receivedData)
	{
		ArrayList<GridItem> gridItemArrayList = new ArrayList<GridItem>();

		// Makes one item per key, in the ListMap's key order, labeled with the gift name and given
		// a handler built around that CountedGift.
		ListMap<String, CountedGift> countedGifts = receivedData.getCounts();
		CountedGift giftItem = null;
		for (String k : countedGifts.getKeys())
		{
			giftItem = countedGifts.get(k);
			gridItemArrayList.add(new GridItem(this.createItemListener(context, giftItem)
					, giftItem.getName(), null));
		}

		return gridItemArrayList;
	}

	/**
	 * 通知本分页容器礼物数量发生改变，以便让你的界面更新数据。
	 * 
	 * @param newQuantity 新的礼物数量
	 */
	protected void onQuantityChanged(int newQuantity)
	{
		// 本方法默认不提供任何自动处理逻辑
	}
	
	/**
	 * 取得本viewpager中所有分页中所有礼物元素的数量和，方法即为把所有分页中的
	 * 礼物数量相加并返回。
	 * 
	 * @return 所有分页加入起来的礼物总数
	 */
	public int getAllGiftsQuantity()
	{
		// Sums counts across every page rather than counting distinct gifts: two gifts held 3 and
		// 2 times give 5.
		int allGoodNums = 0;
		GridPanel g = null;
		PackItemAdapter adapter = null;
		for(View v : super.getViews())
		{
			g = (GridPanel)v;
			adapter = (PackItemAdapter)g.getGridViewAdapter();
			allGoodNums += adapter.countQuantity();
		}
		return allGoodNums;
	}

	/**
	 * There is one ReceivedGiftObserver per pager; it is created with the field and the same
	 * instance is returned on every call.
	 */
	private Observer itemObserver = new ReceivedGiftObserver(this);
	public Observer getReceivedGiftObserverForGiftToolsUI()
	{
		return this.itemObserver;
	}
	
	/**
	 * “我的礼物”分页面板的列表view适配器。
	 */
	static class PackItemAdapter extends GridItemAdapter
	{
		public PackItemAdapter(Activity context, int layoutId, int textViewId, int imageViewId)
		{
			super(context, layoutId, textViewId, imageViewId);
		}
		
		public int countQuantity()
		{
			// A null item list counts as 0 and null entries are skipped; the value of every
			// non-null entry must be a CountedGift.
			if(super.items != null)
			{
				int count = 0;
				for(Object obj : super.items)
				{
					GridItem objItem = (GridItem)obj;
					if(objItem != null)
					{
						count += ((CountedGift)objItem.getValue()).getCount();
					}
				}
				return count;
			}
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			boolean isNewInstance = false;
			if(convertView == null)
				isNewInstance = true;
			
			CountedGift item = (CountedGift)super.items.get(position).getValue();
			
			if(isNewInstance)
				convertView = super.inflater.inflate(super.layoutId, null);
			
			TextView nameView = (TextView)convertView.findViewById(super.textViewId);
			ImageView imageView = (ImageView)convertView.findViewById(super.imageViewId);
			TextView priceView = (TextView)convertView.findViewById(R.id.chatting_gift_package_gridview_item_priceView);
			TextView countView = (TextView)convertView.findViewById(R.id.chatting_gift_package_gridview_item_countView);
			nameView.setText(item.getName());
			GiftCatalog.showGiftImage(super.context, imageView, item.getDrawableId());
			priceView.setText(String.valueOf(item.getPrice()));
			countView.setText(String.valueOf(item.getCount()));
			
			return convertView;
		}
	}
}
