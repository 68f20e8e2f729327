/*
 * Recalculates the order total on OrderAmountView after a watched amount field changes. Only
 * afterTextChanged does any work, so the total uses the finished edit.
 */
package com.obvitia.common.mall.shop;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 商品金额或运费变化时重算订单总额.
 */
class AmountTextWatcher implements TextWatcher
{
	final OrderAmountView view;

	AmountTextWatcher(OrderAmountView view)
	{
		this.view = view;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		view.updateTotal();
	}
}
