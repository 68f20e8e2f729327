/*
 * Base activity that can replace the system title with a custom title bar from its own layout, and
 * can send the back key to a home intent. Subclasses set titleBarId before calling any
 * setContentView overload. Each overload hides the system title, installs the content and then
 * looks up the bar. After that, setTitle writes to both the bar and the window title.
 */
package com.selsatec.android.widget;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.selsatec.android.HomeIntents;

public abstract class ActivityRoot extends BaseActivity 
{
	/**
	 * When true, back launches the intent from HomeIntents.getHomeIntent() instead of the default
	 * back handling.
	 */
	protected boolean returnToHome = false;
	private CustomeTitleBar titleBar = null;
	/**
	 * -1 means no custom bar, so the system title stays and titleBar remains null.
	 */
	protected int titleBarId = -1;

	public String getResourceString(int id)
	{
		return getResources().getString(id);
	}

	// 使用自定义标题栏时隐藏系统标题
	protected void requestTitleBarFeature()
	{
		if (titleBarId != -1)
		{
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
	}

	protected void bindTitleBar()
	{
		if (titleBarId != -1)
		{
			this.titleBar = (CustomeTitleBar) findViewById(titleBarId);

		}
	}

	public CustomeTitleBar getTitleBar()
	{
		return titleBar;
	}

	@Override
	public void onBackPressed() {
		if (returnToHome)
		{
			startActivity(HomeIntents.getHomeIntent());
		} else
		{
			super.onBackPressed();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}

	@Override
	public void setContentView(int layoutResID)
	{
		// Window features must be requested before content is added, and the bar can only be found
		// once the layout exists, hence this order.
		requestTitleBarFeature();
		super.setContentView(layoutResID);
		// 读取自定义标题栏
		bindTitleBar();
	}

	@Override
	public void setContentView(View view)
	{
		requestTitleBarFeature();
		super.setContentView(view);
		bindTitleBar();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params)
	{
		requestTitleBarFeature();
		super.setContentView(view, params);
		bindTitleBar();
	}

	@Override
	public void setTitle(int resId)
	{
		if (titleBar != null)
			titleBar.getTitleView().setText(getText(resId));
		super.setTitle(resId);
	}

	@Override
	public void setTitle(CharSequence title)
	{
		if (titleBar != null)
			titleBar.getTitleView().setText(title);
		super.setTitle(title);
	}
}
