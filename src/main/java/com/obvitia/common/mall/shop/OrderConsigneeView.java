/*
 * Shows the consignee chosen for an order and checks that it is complete. At first only the
 * no-shipping-info message is visible, and the select button opens the address picker through
 * ConsigneeClickListener. onActivityResult handles code 990 with RESULT_OK: it reveals the name,
 * area and address views and takes the SOConsigneeInfo from the extras. setConsignee fills the
 * name and address at once and starts ConsigneeAreaLoadTask, which fills the country and city text
 * later.
 */
package com.obvitia.common.mall.shop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obvitia.common.R;
import com.obvitia.common.mall.shop.dto.SOConsigneeInfo;

public class OrderConsigneeView
{
	/**
	 * activity, consignee and countryAndCityView are package-visible because the click listener
	 * and the area task read them.
	 */
	Activity    activity     = null;
	SOConsigneeInfo consignee = null;
	
	private TextView noShippingInfoView = null;
	private TextView nameView = null;
	TextView    countryAndCityView = null;
	private TextView addrView = null;
	private Button selectButton = null;
	private ViewGroup consigneeLayout = null;
	
	public OrderConsigneeView(Activity activity)
	{
		this.activity = activity;
		this.bindViews();
		this.bindListeners();
	}
	
	/**
	 * Blank means null, empty or whitespace only, so "  " counts as blank.
	 */
	private boolean isNotBlank(String value)
	{
		return value != null && value.trim().length() > 0;
	}
	
	private void bindViews()
	{
		this.noShippingInfoView = (TextView)this.activity.findViewById(R.id.common_mall_shop_layout_order_confirm_shipping_info_null);
		this.nameView = (TextView)this.activity.findViewById(R.id.common_mall_shop_layout_order_confirm_consignee_nameView);
		this.countryAndCityView = (TextView)this.activity.findViewById(R.id.common_mall_shop_layout_order_confirm_consignee_countryAndCityView);
		this.addrView = (TextView)this.activity.findViewById(R.id.common_mall_shop_layout_order_confirm_consignee_addrView);
		this.consigneeLayout = (ViewGroup)this.activity.findViewById(R.id.common_mall_shop_layout_order_confirm_consignee_LL);
		this.selectButton = (Button)this.activity.findViewById(R.id.common_mall_shop_layout_order_confirm_consignee_btn);
		
		this.noShippingInfoView.setVisibility(View.VISIBLE);
		this.nameView.setVisibility(View.GONE);
		this.countryAndCityView.setVisibility(View.GONE);
		this.addrView.setVisibility(View.GONE);
	}
	
	private void bindListeners()
	{
		this.selectButton.setOnClickListener(new ConsigneeClickListener(this));
	}
	
	private void refreshConsignee()
	{
		if (this.consignee != null)
		{
			// Surname and given name are joined by one space, and a null part is written as the
			// word null.
			this.nameView.setText(new StringBuilder(String.valueOf(this.consignee.getConsignee_surname())).append(" ").append(this.consignee.getConsignee_name()).toString());
			this.addrView.setText(this.consignee.getAddr_of_consignee());
			// The country name comes from a map loaded off the UI thread, so the area line updates
			// after this method returns.
			new ConsigneeAreaLoadTask(this).execute();
		}
	}
	
	public Button getSelectButton()
	{
		return this.selectButton;
	}
	
	/**
	 * Only code 990, the code the picker is started with, is handled; any other code or a
	 * cancelled result leaves the view unchanged.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
			case 990:
				if (resultCode == Activity.RESULT_OK)
				{
					this.noShippingInfoView.setVisibility(View.GONE);
					this.nameView.setVisibility(View.VISIBLE);
					this.countryAndCityView.setVisibility(View.VISIBLE);
					this.addrView.setVisibility(View.VISIBLE);
					
					// The consignee arrives as a Serializable extra under a fixed key, and data is
					// dereferenced here, so an OK result is expected to carry it.
					SOConsigneeInfo consignee = (SOConsigneeInfo)data.getExtras().getSerializable("__consignee$info$dto__");
					this.setConsignee(consignee);
				}
				break;
		}
	}
	/**
	 * Calling this directly does not change which views are visible; only an OK result from the
	 * picker reveals them.
	 */
	public void setConsignee(SOConsigneeInfo consignee)
	{
		this.consignee = consignee;
		this.refreshConsignee();
	}
	public SOConsigneeInfo getConsignee()
	{
		return this.consignee;
	}
	/**
	 * Valid only when a consignee is set and all eight fields, surname through country, are
	 * non-blank. The check includes postal code, mail and phone, which this view does not display.
	 */
	public boolean isValid()
	{
		return this.consignee == null ? false : 
				this.isNotBlank(this.consignee.getConsignee_surname()) &&
				this.isNotBlank(this.consignee.getConsignee_name()) &&
				this.isNotBlank(this.consignee.getCity_of_consignee()) &&
				this.isNotBlank(this.consignee.getAddr_of_consignee()) &&
				this.isNotBlank(this.consignee.getCode_of_consignee()) &&
				this.isNotBlank(this.consignee.getMail_of_consignee()) &&
				this.isNotBlank(this.consignee.getPhone_of_consignee()) &&
				this.isNotBlank(this.consignee.getCountry_of_consignee());
	}
}
