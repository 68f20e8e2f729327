/*
 * Inflates a caller-chosen layout, finds its ViewPager and indicator container by id, and keeps
 * one indicator per page in step with the page shown. setPages fills the pager through
 * ViewPagerAdapter and fills the container with the indicators. After that, each page change the
 * pager reports calls selectIndicator, which marks only the indicator at the new position as
 * selected. The pages and indicators lists are shared by setPages, getViews and the page-change
 * listener.
 */
package com.selsatec.android.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * 分页容器：layoutId布局中的ViewPager显示各页，其下方的容器里每页一个指示器，当前页的指示器为选中状态.
 */
public class SimpleViewPager extends FrameLayout {
	/** 一页的指示器 */
	public interface PageIndicator {
		void setIndicatorSelected(boolean selected);
	}

	/** 以ImageView显示的指示器，默认以View的选中状态区分 */
	public static class DefaultPagerIndicatorImageView extends ImageView implements PageIndicator {
		public DefaultPagerIndicatorImageView(Context context) {
			super(context);
		}

		@Override
		public void setIndicatorSelected(boolean selected) {
			setSelected(selected);
		}
	}

	/** 布局的根View */
	protected View rootView;
	private final ViewPager viewPager;
	private final ViewGroup indicatorLayout;
	/**
	 * Replaced as a whole by setPages; until then it is empty, so getViews returns an empty list
	 * and page changes select nothing.
	 */
	private ArrayList<View> views = new ArrayList<View>();
	private ArrayList<PageIndicator> indicators = new ArrayList<PageIndicator>();

	public SimpleViewPager(Activity activity, int layoutId, int layoutBottomId, int viewPagerId) {
		super(activity);
		// Inflated with attachToRoot false so the layout's root params are resolved against this
		// FrameLayout, then added explicitly on the next line.
		rootView = LayoutInflater.from(activity).inflate(layoutId, this, false);
		addView(rootView);
		viewPager = (ViewPager) rootView.findViewById(viewPagerId);
		indicatorLayout = (ViewGroup) rootView.findViewById(layoutBottomId);
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectIndicator(position);
			}
		});
	}

	/** 显示pages，indicators（须为View）依次放入指示器容器，第一页为当前页 */
	public void setPages(ArrayList<View> pages, ArrayList<PageIndicator> indicators) {
		this.views = pages;
		this.indicators = indicators;
		indicatorLayout.removeAllViews();
		// Each indicator is cast to View, so an indicator that is not a View throws
		// ClassCastException here.
		for (PageIndicator indicator : indicators)
			indicatorLayout.addView((View) indicator);
		viewPager.setAdapter(new ViewPagerAdapter(pages));
		// Page 0 is also marked on the indicators directly, so the selection does not depend on
		// the pager reporting a change to a page it may already be on.
		viewPager.setCurrentItem(0);
		selectIndicator(0);
	}

	public ArrayList<View> getViews() {
		return views;
	}

	/**
	 * Passes true only where the index equals position. With three indicators and position 1 the
	 * calls are false, true, false; a position outside the list deselects them all.
	 */
	private void selectIndicator(int position) {
		for (int i = 0; i < indicators.size(); i++)
			indicators.get(i).setIndicatorSelected(i == position);
	}
}
