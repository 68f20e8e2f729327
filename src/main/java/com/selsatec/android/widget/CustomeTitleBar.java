/*
 * Title bar view that inflates its layout into itself, looking up the layout and child ids by name
 * through ResourceLookup. It exposes the title and the three buttons so the host screen can set
 * their text and handlers. Only the back button is wired here.
 */
package com.selsatec.android.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsatec.android.ResourceDispatcher;
import com.selsatec.android.ResourceLookup;

/**
 * 自定义标题栏：左侧返回按钮与通用按钮、居中标题、右侧通用按钮。
 * 布局(widget_title_bar)按名称经ResourceLookup取得；返回按钮关闭所在的Activity.
 */
public class CustomeTitleBar extends LinearLayout {
	private Button leftBackButton = null;
	private Button leftGeneralButton = null;
	private Button rightGeneralButton = null;
	private TextView titleView = null;

	public CustomeTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		ResourceDispatcher ids = ResourceLookup.getInstance().getIds();
		// attachToRoot true makes this LinearLayout the parent of the inflated children, so
		// findViewById below finds them.
		LayoutInflater.from(context).inflate(ids.getLayoutId("widget_title_bar"), this, true);
		leftBackButton = (Button) findViewById(ids.getViewId("widget_title_left_backBtn"));
		leftGeneralButton = (Button) findViewById(ids.getViewId("widget_title_left_generalBtn"));
		rightGeneralButton = (Button) findViewById(ids.getViewId("widget_title_right_generalBtn"));
		titleView = (TextView) findViewById(ids.getViewId("widget_title_textView"));
		leftBackButton.setOnClickListener(new TitleBarClickListener(this));
	}

	/** 返回按钮被点击：关闭标题栏所在的Activity */
	void onTitleButtonClick() {
		// A context that is not an Activity, such as a wrapper, leaves the click with no effect.
		if (getContext() instanceof Activity)
			((Activity) getContext()).finish();
	}

	public TextView getTitleView() {
		return titleView;
	}

	public Button getLeftBackButton() {
		return leftBackButton;
	}

	public Button getLeftGeneralButton() {
		return leftGeneralButton;
	}

	public Button getRightGeneralButton() {
		return rightGeneralButton;
	}
}
