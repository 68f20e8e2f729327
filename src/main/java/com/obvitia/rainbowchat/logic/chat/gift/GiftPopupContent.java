/*
 * Binds the abstract gift panel to a GiftPopupWindow: views are looked up in the popup's inflated
 * layout, close dismisses the popup, and setup redraws it from the gift list and inventory already
 * held by GiftManager.
 */
package com.obvitia.rainbowchat.logic.chat.gift;

import android.app.Activity;
import android.view.View;

class GiftPopupContent extends AbstractGiftPanel
{
	final GiftPopupWindow popup;
	
	GiftPopupContent(GiftPopupWindow popup, boolean isFullScreen, Activity context, String title)
	{
		super(isFullScreen, context, title);
		this.popup = popup;
	}
	
	@Override
	protected View createView(int id)
	{
		return this.popup.popupView.findViewById(id);
	}

	protected void close()
	{
		this.popup.dismiss();
	}

	/**
	 * 送出礼物后重新显示礼物清单、材料架和积分.
	 */
	@Override
	protected void setup()
	{
		this.popup.updateData();
	}
}
