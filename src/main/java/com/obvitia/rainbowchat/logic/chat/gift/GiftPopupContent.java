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
	protected View findView(int id)
	{
		// Lookups go to the popup's own inflated view, not to an activity layout.
		return this.popup.popupView.findViewById(id);
	}

	@Override
	protected void close()
	{
		this.popup.dismiss();
	}
}
