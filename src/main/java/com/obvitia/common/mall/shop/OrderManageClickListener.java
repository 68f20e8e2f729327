/*
 * Opens the order management screen when the attached view is clicked, starting it from the
 * activity given at construction.
 */
package com.obvitia.common.mall.shop;

import android.content.Intent;
import android.app.Activity;
import android.view.View;

public class OrderManageClickListener implements View.OnClickListener{
	
	final Activity activity;
	
	public OrderManageClickListener(Activity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view){
		Intent intent = new Intent(activity,OrderManageActivity.class);
		activity.startActivity(intent);
	}
}
