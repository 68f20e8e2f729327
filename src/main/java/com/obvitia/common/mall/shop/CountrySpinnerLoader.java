package com.obvitia.common.mall.shop;

import android.content.Context;
import android.widget.Spinner;

import com.obvitia.common.SpinnerHelper;
import com.selsatec.android.widget.m;
import com.selsatec.android.widget.util.WidgetUtils;

class CountrySpinnerLoader extends WidgetUtils.a {

    final OrderConfirmShippingAddressActivity activity;

    CountrySpinnerLoader(OrderConfirmShippingAddressActivity activity, Context context, Spinner spinner) {
	super(context, spinner);
	this.activity = activity;
    }

    @Override
    protected m a() {
	return SpinnerHelper.countryModel(activity);
    }

    @Override
    protected void a(m map) {
	// fillForm runs only after the loaded country model has gone through super.a(map), so the
	// saved country is selected from the loaded list.
	super.a(map);

	activity.fillForm();
    }
}
