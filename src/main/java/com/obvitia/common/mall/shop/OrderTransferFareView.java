/*
 * Shows the chosen shipping option's description and fare and reports the fare to a subclass.
 * Nothing is shown until setTransferFare receives an info. The view then writes the description,
 * the dollar symbol and the fare, and calls onFareChanged. hasFare counts an option as chosen only
 * when its name is non-blank.
 */
package com.obvitia.common.mall.shop;

import android.app.Activity;
import android.widget.TextView;

import com.obvitia.common.CommonUtils;
import com.obvitia.common.R;

public abstract class OrderTransferFareView
{
	private Activity    activity = null;
	private TransferFareInfo info = null;
	
	private TextView nameView = null;
	private TextView fareCurrencyView = null;
	private TextView fareView = null;
	
	public OrderTransferFareView(Activity activity)
	{
		this.activity = activity;
		this.bindViews();
		this.bindListeners();
	}
	
	private boolean isNotBlank(String value)
	{
		return value != null && value.trim().length() > 0;
	}
	
	private void bindViews()
	{
		this.nameView = (TextView)this.activity.findViewById(R.id.common_mall_shop_layout_order_confirm_transfer_nameView);
		this.fareCurrencyView = (TextView)this.activity.findViewById(R.id.common_mall_shop_layout_order_confirm_transfer_fareAmountCurrencyView);
		this.fareView = (TextView)this.activity.findViewById(R.id.common_mall_shop_layout_order_confirm_transfer_fareAmountView);
	}
	
	private void bindListeners()
	{
	}
	
	private void refreshFare()
	{
		// A null info keeps the previous text and does not call onFareChanged.
		if (info != null)
		{
			this.nameView.setText(info.getDesc());
			this.fareCurrencyView.setText(CommonUtils.defaultDollarSymbol);
			// A fare of 5 is shown as "5.0", because String.valueOf writes doubles that way.
			this.fareView.setText(String.valueOf(info.getFare()));
			this.onFareChanged(this.info.getFare());
		}
	}
	public TransferFareInfo getTransferFare()
	{
		return this.info;
	}
	protected abstract void onFareChanged(double fare);
	public void setTransferFare(TransferFareInfo info)
	{
		this.info = info;
		this.refreshFare();
	}
	public boolean hasFare()
	{
		// An info whose name is null, empty or whitespace counts as no fare, which blocks order
		// submission.
		return this.info != null ? isNotBlank(this.info.getName()) : false;
	}
	
	/**
	 * Name, description and fare of one shipping option, set only through the constructor.
	 */
	static class TransferFareInfo
	{
		private String name = null;
		private String desc = null;
		private double fare = 0.0;
		
		public TransferFareInfo(String name, String desc, double fare)
		{
			this.name = name;
			this.desc = desc;
			this.fare = fare;
		}
		
		public String getName()
		{
			return this.name;
		}

		public String getDesc() 
		{
			return desc;
		}

		public double getFare()
		{
			return fare;
		}
	}
}
