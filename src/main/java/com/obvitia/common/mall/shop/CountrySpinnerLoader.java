package com.obvitia.common.mall.shop;

import android.content.Context;
import android.widget.Spinner;

import com.obvitia.common.SpinnerHelper;
import com.selsatec.android.widget.IdNameMap;
import com.selsatec.android.widget.util.WidgetUtils;

class CountrySpinnerLoader extends WidgetUtils.SpinnerLoader {

    final OrderConfirmShippingAddressActivity activity;

    CountrySpinnerLoader(OrderConfirmShippingAddressActivity activity, Context context, Spinner spinner) {
	super(context, spinner);
	this.activity = activity;
    }

    @Override
    protected IdNameMap loadData() {
	return SpinnerHelper.countryModel(activity);
    }

    @Override
    protected void bindData(IdNameMap map) {
	// fillForm runs only after the loaded country model has gone through super.bindData(map), so the
	// saved country is selected from the loaded list.
	super.bindData(map);

	activity.fillForm();
    }
}
