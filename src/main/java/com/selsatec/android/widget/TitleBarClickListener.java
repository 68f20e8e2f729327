/*
 * Forwards any click on a title bar button to the owning CustomeTitleBar's onTitleButtonClick,
 * regardless of which view fired it.
 */
package com.selsatec.android.widget;

import android.view.View;

/**
 * 标题栏按钮点击事件的监听器.
 */
class TitleBarClickListener implements View.OnClickListener {
	final CustomeTitleBar titleBar;
	TitleBarClickListener(CustomeTitleBar titleBar){
		this.titleBar = titleBar;
	}
	
	@Override
	public void onClick(View v) {
		titleBar.onTitleButtonClick();
	}
}
