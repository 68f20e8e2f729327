/*
 * Bottom popup that hosts the gift panel. The constructor inflates chatting_gift_main_popup, sets
 * the popup's size, focus, animation, translucent background and soft input mode, and then creates
 * the GiftPopupContent and builds its views. show and hide register and unregister the content's
 * receive observer. updateData redraws from GiftManager's current catalog and inventory without
 * loading them, and release reloads the quantity.
 */
package com.obvitia.rainbowchat.logic.chat.gift;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.obvitia.rainbowchat.R;

public class GiftPopupWindow extends PopupWindow
{
	private GiftPopupContent content = null;
	private String title = null;
	private boolean fullScreen = false;
	View popupView;
	
	public GiftPopupWindow(boolean fullScreen, Activity context, String title)
	{
		super(context);
		
		this.fullScreen = fullScreen;

		this.title = title;
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);  
        popupView = inflater.inflate(R.layout.chatting_gift_main_popup, null);
        
        // Runs before setContentView and while content is still null, so an override may use only
        // the inflated view.
        this.onViewCreated(popupView);
		
		this.setContentView(popupView);

		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		this.setFocusable(true);
		
		this.setAnimationStyle(R.style.widget_choice_item_popup_AnimBottom); 
		
		// A semi-transparent black background fills the popup, including the strip above the
		// content that PopupTouchListener treats as outside.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		
		popupView.setOnTouchListener(this.createTouchListener());
		
		this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		// Content is created last because its createView reads popupView, which must already be
		// inflated.
		this.content = new GiftPopupContent(this, fullScreen, context, title);
		this.content.initViews();
	}
	
	/**
	 * 用当前已有的礼物清单和库存数据更新界面显示。
	 */
	public void updateData()
	{
		// Passing false to both getters means nothing is loaded here; models that are not loaded
		// are passed on as they are.
		this.content.refreshGifts(GiftManager.getInstance().getGiftList(false)
				, GiftManager.getInstance().getGiftData(false, this.getContentView().getContext()));
	}
            
	protected void onViewCreated(View popupView){}
	
	protected View.OnTouchListener createTouchListener()
	{
		return new PopupTouchListener(this);
	}
	
	public void show()
	{
		this.content.registerReceiveObserver();
	}
	
	public void hide()
	{
		this.content.unregisterReceiveObserver();
	}
	
	/**
	 * 充值界面返回后重新读取积分.
	 */
	public void release()
	{
		this.content.loadQuantity();
	}
}
