/*
 * Builds a full-width popup over a translucent black background, with its content inflated from a
 * layout ID. The constructor inflates the layout and passes the view to the subclass's
 * initContentView before making it the popup content. It then sets wrap-content height, focus and
 * an animation style that it looks up by name. Finally it attaches the listener from
 * createTouchListener, which dismisses the popup on touches above the anchor view.
 * createClickListener returns a listener that only dismisses the popup.
 */
package com.selsatec.android.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.selsatec.android.ResourceLookup;

/**
 * 基于底部的抽象PopupWindow类。
 */
public abstract class BasePopupWindow extends PopupWindow {
	/** 布局文件的id */
	private int layoutId = -1;
	/** 内容布局上层的Anchor，即点击窗口以外的区域关闭窗口时参考的View的Id */
	int anchorId = -1;
	/** 点击窗口按钮时的响应Listener，默认为null */
	protected View.OnClickListener clickListener = null;
	/** 内容布局 */
	View contentView;
	
	/**
	 * Constructor.
	 * @param activity 调用的Activity对象
	 * @param listener 点击按钮的响应事件的Listener
	 * @param resourceId 弹出窗口的布局ID
	 * @param anchorId 上层Anchor的ID
	 */
	public BasePopupWindow(Activity activity,View.OnClickListener listener, int resourceId, int anchorId) {
		super(activity);
		this.clickListener = listener;
		this.layoutId = resourceId;
		this.anchorId = anchorId;
		LayoutInflater inflater =  
			(LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		//取得要显示的布局文件的所有控件的父节点
		contentView = inflater.inflate(resourceId, null);
		// Runs inside the superclass constructor, so subclass fields with initializers are not yet
		// assigned when initContentView executes.
		initContentView(contentView);
		setContentView(contentView);
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		//设置弹出消失、退出的动画
		setAnimationStyle(ResourceLookup.getInstance().getIds().getStyleId("widget_choice_item_popup_AnimBottom"));
		//设置半透明的背景色
		setBackgroundDrawable(new ColorDrawable(0xB0000000));
		// The touch listener comes from an overridable factory, so subclasses can replace the
		// dismiss-on-outside-touch behaviour.
		contentView.setOnTouchListener(createTouchListener());
	}

	/**建立触击监听器 */
	protected View.OnTouchListener createTouchListener() {
		return new PopupTouchListener(this);
	}

	/** 
	 * 初始化自定义布局内容
	 * @param contentView 内容布局实例
	 */
	protected abstract void initContentView(View contentView);
	
	/**
	 * 建立按钮点击事件监听器，默认为点击时关闭窗口
	 * @return 点击按钮事件的监听
	 */
	protected View.OnClickListener createClickListener() {
		return new PopupClickListener(this);
	}
}
