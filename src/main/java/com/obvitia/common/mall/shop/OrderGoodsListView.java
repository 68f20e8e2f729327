/*
 * Lists the goods of the current order on the confirmation screen and reports the order total to a
 * subclass. Both the rows and the total come from the application's order store. The constructor
 * calls onTotalChanged before it returns, so an override runs before the subclass's own
 * constructor body. Plus and minus clicks change an item's quantity and call notifyDataSetChanged,
 * which reports the total again. Deleting a row goes through a confirm dialog and
 * GoodsDeleteCallback.
 */
package com.obvitia.common.mall.shop;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvitia.common.BaseApplication;
import com.obvitia.common.CommonUtils;
import com.obvitia.common.R;
import com.obvitia.common.mall.shop.dto.Device;
import com.obvitia.common.mall.shop.dto.SODetail;
import com.selsatec.android.widget.ItemListAdapter;
import com.selsatec.android.widget.util.WidgetUtils;
import com.selsatec.epc.common.util.ValueUtil;

import java.util.ArrayList;

public abstract class OrderGoodsListView
{
	/**
	 * Package-visible so that subclasses and listeners in this package can reach the hosting
	 * activity.
	 */
	Activity activity = null;
	private ListView  goodsListView = null;
	private GoodsAdapter adapter = null;
	
	public OrderGoodsListView(Activity activity)
	{
		this.activity = activity;
		this.bindViews();
		this.bindListeners();
		// The first total is read from the order store, not summed from the rows.
		this.onTotalChanged(BaseApplication.from(activity).getApplicationBase().getOrderStore().getTotalAmount());
		this.refreshGoods();
	}
	
	private void bindViews()
	{
		this.goodsListView = (ListView)this.activity.findViewById(R.id.common_mall_shop_layout_order_confirm_goods_listView);
		this.adapter = new GoodsAdapter(this.activity);
		this.goodsListView.setAdapter(this.adapter);
	}
	private void bindListeners()
	{
	}
	
	private void refreshGoods()
	{
	}
	
	public ArrayList<SODetail> getGoods()
	{
		return this.adapter.getItems();
	}
	/**
	 * Receives the order store's total during construction and after every adapter data change.
	 */
	protected abstract void onTotalChanged(double total);
	
	/**
	 * Reads the order store on each call instead of summing the listed rows.
	 */
	public double getTotal()
	{
		return BaseApplication.from(this.activity).getApplicationBase().getOrderStore().getTotalAmount();
	}
	/**
	 * OrderSubmitClickListener checks this before it submits, and an empty list stops the
	 * submission with a toast.
	 */
	public boolean hasGoods()
	{
		return this.getGoods().size() > 0;
	}
	
	class GoodsAdapter extends ItemListAdapter<SODetail>
	{
		/**
		 * Position of the row whose quantity button was clicked last.
		 */
		private int selectedPosition;
		protected int focusedPosition = -1;
		
		public GoodsAdapter(Activity activity)
		{
			super(activity, R.layout.common_mall_shop_layout_order_confirm_good_list_item);
		}
		
		@Override
		protected ArrayList<SODetail> initialItems() 
		{
			// Rows come from the application's order store.
			return BaseApplication.from(OrderGoodsListView.this.activity).getApplicationBase().getOrderStore().getItems();
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			// A null convertView means a new row: it is inflated, and its listeners are created
			// once and stored as view tags.
			boolean isInitailized = convertView == null;
			SODetail good = this.items.get(position);
			if (isInitailized)
				convertView = inflater.inflate(this.layoutId, null);
			
			ImageView picView = (ImageView)convertView.findViewById(R.id.common_mall_shop_layout_order_confirm_good_item_goodPicView);
			TextView  nameView = (TextView)convertView.findViewById(R.id.common_mall_shop_layout_order_confirm_good_item_goodNameView);
			TextView  sexView = (TextView)convertView.findViewById(R.id.common_mall_shop_layout_order_confirm_good_item_forSexView);
			TextView  descView = (TextView)convertView.findViewById(R.id.common_mall_shop_layout_order_confirm_good_item_goodDescView);
			EditText quantityEdit = (EditText)convertView.findViewById(R.id.common_mall_shop_layout_order_confirm_good_item_quantityEdit);
			TextView  priceCurrencyView = (TextView)convertView.findViewById(R.id.common_mall_shop_layout_order_confirm_good_item_goodPriceCurrencyView);
			TextView  priceView = (TextView)convertView.findViewById(R.id.common_mall_shop_layout_order_confirm_good_item_goodPriceView);
			TextView  colorDescView = (TextView)convertView.findViewById(R.id.common_mall_shop_layout_order_confirm_good_item_goodColorDescView);
			View plusBtn = convertView.findViewById(R.id.common_mall_shop_layout_order_confirm_good_item_quantityPlusBtn);
			View reduceBtn = convertView.findViewById(R.id.common_mall_shop_layout_order_confirm_good_item_quantityReduceBtn);
			Button delBtn = (Button)convertView.findViewById(R.id.common_mall_shop_layout_order_confirm_good_item_delBtn);
			
			// Listeners are made only for new rows. On every call their positions are set again to
			// this row, because a recycled row may now show another item.
			if (isInitailized)
			{
				QuantityChangeListener listener = new QuantityChangeListener(quantityEdit, 1);
				plusBtn.setOnClickListener(listener);
				plusBtn.setTag(listener);
				listener = new QuantityChangeListener(quantityEdit, -1);
				reduceBtn.setOnClickListener(listener);
				reduceBtn.setTag(listener);
				DeleteGoodListener dListener = new DeleteGoodListener();
				delBtn.setOnClickListener(dListener);
				delBtn.setTag(dListener);
			}
			
			// The device's fields are read without a null check, so findDevice is expected to find
			// a device for each order item.
			Device device = BaseApplication.from(OrderGoodsListView.this.activity).getApplicationBase().getShopStore().findDevice(good.getDevice_id());
			picView.setImageResource(CommonUtils.getDefaultPicRes(device.getDevice_short_name()));
			nameView.setText(device.getDevice_short_name());
			// A for-sex code of "1" shows the male label, and any other value shows the female
			// label.
			sexView.setText(device.getFor_sex().equals("1") ? R.string.common_general_male : R.string.common_general_female);
			descView.setText(device.getDevice_desc());
			quantityEdit.setText(good.getPurchase_quantity());
			priceCurrencyView.setText(CommonUtils.defaultDollarSymbol);
			priceView.setText(good.getPurchase_price());
			colorDescView.setText(good.getColor_desc());
			
			((QuantityChangeListener)reduceBtn.getTag()).setPosition(position);
			((QuantityChangeListener)plusBtn.getTag()).setPosition(position);
			((DeleteGoodListener)delBtn.getTag()).setPosition(position);
			
			return convertView;
		}
		
		@Override
	    public void notifyDataSetChanged() 
		{
			// After the redraw, the order store's total is read again and reported through
			// onTotalChanged.
			super.notifyDataSetChanged();
			onTotalChanged(BaseApplication.from(OrderGoodsListView.this.activity).getApplicationBase().getOrderStore().getTotalAmount());
			OrderGoodsListView.this.refreshGoods();
	    }
		
		/**
		 * Adds its delta, +1 for plus and -1 for minus, to the quantity shown in its row's edit
		 * field.
		 */
		private class QuantityChangeListener implements View.OnClickListener
		{
			private int position;
			private int delta;
			private EditText quantityEdit;
			
			public QuantityChangeListener(EditText quantityEdit, int delta)
			{
				this.position = 0;
				this.delta = 0;
				this.delta = delta;
				this.quantityEdit = quantityEdit;
			}
			
			public void setPosition(int position)
			{
				this.position = position;
			}
			
			@Override
			public void onClick(View v) 
			{
				OrderGoodsListView.GoodsAdapter.this.selectedPosition = position;
				
				//更新商品列表数量
				int quantity = ValueUtil.toInt(quantityEdit.getText().toString());
				quantity += delta;
				// Quantities below 1 are refused with an error toast, so at 1 the minus button
				// keeps the item at 1.
				if (quantity > 0)
				{
					// The new quantity is stored on the item as text, and the redraw also reports
					// the total again.
					OrderGoodsListView.GoodsAdapter.this.items.get(OrderGoodsListView.GoodsAdapter.this.selectedPosition).setPurchase_quantity(String.valueOf(quantity));
					OrderGoodsListView.GoodsAdapter.this.notifyDataSetChanged();
				}
				else
				{
					WidgetUtils.showToast(OrderGoodsListView.GoodsAdapter.this.inflater.getContext(), OrderGoodsListView.this.activity.getString(R.string.common_mall_shop_order_confirm_good_list_count_validate), WidgetUtils.ToastType.ERROR);
				}
			}
		}
		
		/**
		 * Delete handler for one row. adapter and position are package-visible so that
		 * GoodsDeleteCallback can remove the row after confirmation.
		 */
		class DeleteGoodListener implements View.OnClickListener
		{
			// owning adapter, used by the delete confirmation callback
			final GoodsAdapter adapter = GoodsAdapter.this;
			int position = 0;

			private DeleteGoodListener()
			{
			}

			public void setPosition(int position)
			{
				this.position = position;
			}

			@Override
			public void onClick(View v)
			{
				// Nothing is removed here; removal happens only in the callback passed to the
				// confirm dialog.
				WidgetUtils.showConfirmDialog(OrderGoodsListView.GoodsAdapter.this.inflater.getContext(),
                        OrderGoodsListView.this.activity.getString(R.string.common_mall_shop_shop_car_sure_delete),
                        new GoodsDeleteCallback(this));
			}
		}
	}
}
