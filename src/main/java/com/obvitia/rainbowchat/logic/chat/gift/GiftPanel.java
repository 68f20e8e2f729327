/*
 * Gift-sending pager. Each page is a GiftGridView whose cells GiftGridAdapter fills with a gift's
 * name, image and price, and tapping a gift opens a confirmation dialog that shows its price.
 * Confirming hands the gift to SendConfirmListener, which starts the send. Subclasses supply
 * refreshGifts, which SendGiftTask calls after a successful send. contentWidget is the surrounding
 * panel whose score display the send callbacks update.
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
import com.selsatec.android.widget.GridPanel;
import com.selsatec.android.widgetx.dialog.MessageDialogBuilder;

import java.text.MessageFormat;
import java.util.ArrayList;

public abstract class GiftPanel extends GiftPager
{
	/**
	 * SendGiftTask and ScoreUpdateObserver read it to show score changes, without checking it for
	 * null.
	 */
	AbstractGiftPanel contentWidget = null;
	
	public GiftPanel(Activity activity, String chatId, AbstractGiftPanel contentWidget)
	{
		super(activity, chatId, R.layout.widget_simple_viewpager
				, R.id.widget_simple_viewpager_layoutBottom
				, R.id.widget_simple_viewpager_viewPager);
		
		this.contentWidget = contentWidget;
	}

	@Override
	protected GridPanel createGridView(Activity activity, ArrayList<GridPanel.GridItem> items)
	{
		return new GiftGridView(this, activity, R.layout.chatting_gift_forsend_gridview
				, R.id.chatting_gift_forsend_gridview_id
				, R.layout.chatting_gift_forsend_gridview_item
				, R.id.chatting_gift_forsend_gridview_item_nameView
				, R.id.chatting_gift_forsend_gridview_item_imageView
				, items);
	}
	
	protected abstract void refreshGifts();

	@Override
	protected void onGiftSelected(GiftItem gift)
	{
		// The price fills chatting_gift_before_send_hint through MessageFormat; the negative
		// button has no listener, so declining starts nothing.
		new MessageDialogBuilder(this.activity)
			.setTitle(R.string.general_prompt)
			.setMessage(MessageFormat.format(this.activity
					.getString(R.string.chatting_gift_before_send_hint)
						, gift.getPrice()))
			.setPositiveButton(R.string.general_yes, new SendConfirmListener(this, gift))
			.setNegativeButton(this.activity.getString(R.string.general_no), null)
			.show();
	}
	
	/**
	 * The cell layout must contain the name, image and
	 * chatting_gift_forsend_gridview_item_priceView views, because getView looks up all three
	 * without null checks.
	 */
	static class GiftGridAdapter extends GridPanel.GridItemAdapter
	{
		GiftGridAdapter(Activity context, int layoutId, int nameViewId, int imageViewId)
		{
			super(context, layoutId, nameViewId, imageViewId);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A recycled view is reused and only re-bound; a new view is inflated only when
			// convertView is null.
			boolean setupNewView = false;
  		if (convertView == null)
  		{
  			setupNewView = true;
  		}
			
			// Each item's value must be a GiftItem; any other type throws ClassCastException.
			GiftItem gift = (GiftItem)this.items.get(position).getValue();
  		
  		if (setupNewView)
  		{
  			convertView = this.inflater.inflate(this.layoutId, null);
  		}
  		
  		TextView nameView = (TextView)convertView.findViewById(this.textViewId);
  		ImageView imageView = (ImageView)convertView.findViewById(this.imageViewId);
  		TextView priceView = (TextView)convertView.findViewById(R.id.chatting_gift_forsend_gridview_item_priceView);
  		
  		nameView.setText(gift.getName());
  		GiftCatalog.showGiftImage(this.context, imageView, gift.getDrawableId());
  		priceView.setText(String.valueOf(gift.getPrice()));
	  	
	  	return convertView;
		}
	}
}
