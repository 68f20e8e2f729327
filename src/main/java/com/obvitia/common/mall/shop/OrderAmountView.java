/*
 * Shows the goods amount, the shipping fare and their total on the order confirmation screen. The
 * constructor finds the six text views, puts the default dollar symbol in the three currency views
 * and attaches one AmountTextWatcher to the goods and fare fields. updateTotal rebuilds the total
 * from the text those two fields display, not from stored numbers.
 */
package com.obvitia.common.mall.shop;

import android.app.Activity;
import android.text.TextWatcher;
import android.widget.TextView;

import com.obvitia.common.CommonUtils;
import com.obvitia.common.R;
import com.selsatec.epc.common.util.ValueUtil;

public class OrderAmountView
{
	private Activity activity = null;
	private TextView goodsAmountCurrencyView = null;
	private TextView goodsAmountView = null;
	private TextView transferFareCurrencyView = null;
	private TextView transferFareView = null;
	private TextView totalAmountCurrencyView = null;
	private TextView totalAmountView = null;
	
	public OrderAmountView(Activity activity)
	{
		this.activity = activity;
		this.bindViews();
		this.bindListeners();
	}
	
	private void bindViews()
	{
		this.goodsAmountCurrencyView = (TextView)this.activity.findViewById(R.id.common_mall_shop_layout_order_confirm_amount_goodsAmountCurrencyView);
		this.goodsAmountView = (TextView)this.activity.findViewById(R.id.common_mall_shop_layout_order_confirm_amount_goodsAmountView);
		this.transferFareCurrencyView = (TextView)this.activity.findViewById(R.id.common_mall_shop_layout_order_confirm_amount_transferFareCurrencyView);
		this.transferFareView = (TextView)this.activity.findViewById(R.id.common_mall_shop_layout_order_confirm_amount_transferFareView);
		this.totalAmountCurrencyView = (TextView)this.activity.findViewById(R.id.common_mall_shop_layout_order_confirm_amount_totalAmountCurrencyView);
		this.totalAmountView = (TextView)this.activity.findViewById(R.id.common_mall_shop_layout_order_confirm_amount_totalAmountView);
		
		this.goodsAmountCurrencyView.setText(CommonUtils.defaultDollarSymbol);
		this.transferFareCurrencyView.setText(CommonUtils.defaultDollarSymbol);
		this.totalAmountCurrencyView.setText(CommonUtils.defaultDollarSymbol);
	}
	private void bindListeners()
	{
		// One watcher serves both fields, because it is given this whole view rather than a single
		// field.
		TextWatcher watcher = new AmountTextWatcher(this);
		this.goodsAmountView.addTextChangedListener(watcher);
		this.transferFareView.addTextChangedListener(watcher);
	}
	
	/**
	 * Parses both displayed amounts and writes their sum to the total field, so goods 12.5 plus
	 * fare 3.25 gives 15.75 before formatting.
	 */
	final void updateTotal()
	{
		double goods = ValueUtil.toDouble(this.goodsAmountView.getText().toString());
		double shipping = ValueUtil.toDouble(this.transferFareView.getText().toString());
		this.totalAmountView.setText(ValueUtil.formatDouble(goods + shipping, 2, false));
	}
	
	/**
	 * Returns the formatted total text, not a number.
	 */
	public String getTotalAmount()
	{
		return this.totalAmountView.getText().toString();
	}
	public void setGoodsAmount(double amount)
	{
		// String.valueOf always writes a decimal point for a double, so 20 is shown as "20.0".
		this.goodsAmountView.setText(String.valueOf(amount));
	}
	public void setTransferFare(double fare)
	{
		this.transferFareView.setText(String.valueOf(fare));
	}
}
