/*
 * Pages a list of prebuilt Views in a ViewPager, where each page's key object is the View itself.
 * A View is added to the pager when its page is instantiated and removed when the page is
 * destroyed.
 */
package com.selsatec.android.widget;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

/**
 * ViewPager适配器.
 */
class ViewPagerAdapter extends PagerAdapter{
	/** View列表 */
	private final ArrayList views;
	
	/**
	 * 构造器.
	 * @param views View的列表
	 */
	ViewPagerAdapter(ArrayList views){
		this.views = views;
	}
	
	/** 从ViewPager中移除指定位置的View */
	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {
		((ViewPager) arg0).removeView((View) views.get(arg1));
	}
	
	@Override
	public int getCount() {
		// The page count follows the list's current size.
		return views.size();
	}
	
	@Override
	public Object instantiateItem(View arg0, int arg1) {
		((ViewPager) arg0).addView((View) views.get(arg1));
		// Returning the View itself as the page key is what lets isViewFromObject match pages by
		// identity.
		return views.get(arg1);
	}
	
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
}
