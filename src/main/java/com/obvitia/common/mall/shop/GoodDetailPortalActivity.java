/*
 * Hosts a tabbed good-detail screen with three tabs, each running its own activity for the same
 * device read from the launching intent. initTabs reads the device, sets up the window and layout,
 * then adds the tabs in order and selects the first one. onCreate registers the activity with the
 * shared ActivityRegistry before building the tabs, and onDestroy unregisters it, so the two calls
 * stay paired over the activity's life.
 */
package com.obvitia.common.mall.shop;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;

import com.obvitia.common.CommonIntents;
import com.obvitia.common.R;
import com.obvitia.common.mall.shop.dto.Device;
import com.selsatec.android.app.ActivityRegistry;

/**
 * 商品明细的窗口
 *
 */
public class GoodDetailPortalActivity extends TabActivity 
{
	private TabHost tabHost;

	/**
	 * Read once from the launching intent in initTabs and passed to each tab's intent, so all
	 * three tabs show the same device.
	 */
	private Device   device = null;
	
	/**
	 * Inflates the tab indicator layout and sets only its icon; the indicator shows no text, and a
	 * missing icon view leaves the indicator blank instead of failing.
	 */
	private View createTabIcon(int resId, String hint) 
	{
		View view = LayoutInflater.from(this).inflate(R.layout.common_mall_shop_layout_good_detail_portal_tab_item, null);
		
		ImageView iconView = (ImageView) view.findViewById(R.id.common_mall_shop_layout_good_detail_portal_tab_item_iconView);
		
		if(iconView!=null) iconView.setImageResource(resId);

		return view;
	}

	/**
	 * The tag is the localized tab title, so selecting a tab by tag depends on the three title
	 * strings being different.
	 */
	private TabHost.TabSpec newTab(String tag, int iconResId,Intent intent) 
	{
		return tabHost.newTabSpec(tag).setIndicator(createTabIcon(iconResId, tag)).setContent(intent);
	}

	private void initTabs() 
	{
		device = CommonIntents.getGoodInfo(this.getIntent());

		// Android requires window features to be requested before setContentView, so this order
		// must be kept.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.common_mall_shop_layout_good_detail_portal);

		String detail = getString(R.string.common_mall_shop_good_detail_portal_detail);
		String normal = getString(R.string.common_mall_shop_good_detail_portal_normal);
		String evaluate = getString(R.string.common_mall_shop_good_detail_portal_evaluate);
		
		tabHost = getTabHost();
		
		// Tabs are added in display order: basic, then web detail, then evaluations.
		tabHost.addTab(newTab(normal,
				R.drawable.common_detail_portal_tab_bg_basic,
				CommonIntents.goodDetailIntent(this, device)));

		tabHost.addTab(newTab(detail,
				R.drawable.common_detail_portal_tab_bg_detail,
				CommonIntents.goodDetailWebIntent(this,device)));

		tabHost.addTab(newTab(evaluate,
				R.drawable.common_detail_portal_tab_bg_comment,
				CommonIntents.goodEvaluateIntent(this, device)));

		// Opens on the basic tab; the tag must equal the string passed to newTab above.
		tabHost.setCurrentTabByTag(normal);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		ActivityRegistry.getInstance().register(this);
		initTabs();
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		
		ActivityRegistry.getInstance().unregister(this);
	}
}
