/*
 * Pager for the wanted-gift grid, where each page is a ForgetGridAdapter whose items are drawn by
 * ForgetItemAdapter. Picking a gift sends a gift message for the inherited chat id through
 * ChatMessageHelper. The ForgetClickObserver passed with it reports the gift back to onGiftPicked
 * when that call notifies it.
 */
package com.obvitia.rainbowchat.logic.chat.gift;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.logic.chat.gift.model.GiftCatalog;
import com.obvitia.rainbowchat.logic.chat.gift.model.GiftItem;
import com.obvitia.rainbowchat.logic.chat.render.ChatMessageHelper;
import com.selsatec.android.widget.GridPanel;
import com.selsatec.android.widget.GridPanel.GridItem;
import com.selsatec.android.widget.GridPanel.GridItemAdapter;

import java.util.ArrayList;

/**
 * “我想要”礼物分页显示界面的UI层上的分页类.
 */
public class GiftForgetViewPager
	extends GiftPager
{	
	/**
	 * Uses the shared simple viewpager layout with its bottom indicator area and pager view ids.
	 */
	public GiftForgetViewPager(Activity activity, String chatId)
	{
		super(activity, chatId
				, R.layout.widget_simple_viewpager
				, R.id.widget_simple_viewpager_layoutBottom
				, R.id.widget_simple_viewpager_viewPager);
	}
	
	@Override
	protected GridPanel createGridView(Activity activity, ArrayList<GridItem> gridItemData)
	{
		GridPanel g = new ForgetGridAdapter(this, activity
				  , R.layout.chatting_gift_forget_gridview, R.id.chatting_gift_forget_gridview_id
				  , R.layout.chatting_gift_forget_gridview_item, R.id.chatting_gift_forget_gridview_item_nameView
				  , R.id.chatting_gift_forget_gridview_item_imageView, gridItemData);
		
		return g;
	}

	@Override
	protected void onGiftSelected(GiftItem selectedGift)
	{
		// activity and chatId are inherited fields; only the gift's ident is sent, while the whole
		// item travels in the observer.
		ChatMessageHelper.sendGiftReceived(activity, this.chatId, selectedGift.getIdent()
				, new ForgetClickObserver(this, selectedGift));
	}
	
	/**
	 * “我想要”分页面板的列表view适配器。
	 */
	static class ForgetItemAdapter extends GridItemAdapter
	{
		public ForgetItemAdapter(Activity activity, int layoutId, int textViewId, int imageViewId)
		{
			super(activity, layoutId, textViewId, imageViewId);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A null convertView means there is no recycled row, so a new one is inflated;
			// otherwise the recycled row is refilled with this position's gift.
			boolean isNewInstance = false;
			if(convertView == null)
				isNewInstance = true;
			
			GiftItem item = (GiftItem)super.items.get(position).getValue();
			
			if(isNewInstance)
				convertView = super.inflater.inflate(super.layoutId, null);
			
			TextView factionNameView = (TextView)convertView.findViewById(super.textViewId);
			ImageView factionMemberListView = (ImageView)convertView.findViewById(super.imageViewId);
			TextView forgetTextView = (TextView)convertView.findViewById(R.id.chatting_gift_forget_gridview_item_hintView);
			
			factionNameView.setText(item.getName());
			GiftCatalog.showGiftImage(super.context, factionMemberListView, item.getDrawableId());
			// The hint line is a fixed prefix, then a space, then the gift name.
			forgetTextView.setText(("\u6211\u60f3\u8981 " + item.getName()));
			
			return convertView;
		}
	}
}
