/*
 * Dismisses the popup when a finger lifts above the top of the content area, treating the
 * translucent strip above it as outside. Every touch is consumed by returning true.
 */
package com.obvitia.rainbowchat.logic.chat.gift;

import android.view.MotionEvent;
import android.view.View;

import com.obvitia.rainbowchat.R;

class PopupTouchListener implements View.OnTouchListener
{
	final GiftPopupWindow popup;
	
	PopupTouchListener(GiftPopupWindow popup)
	{
		this.popup = popup;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		int height = this.popup.popupView.findViewById(R.id.chatting_gift_main_popup_popupContentLL).getTop();
		int y = (int) event.getY();
		// 如果触摸位置在窗口外面则销毁
  	if (event.getAction() == MotionEvent.ACTION_UP)
  	{
  		if (y < height)
  			this.popup.dismiss();
  	}
		return true;
	}
}
