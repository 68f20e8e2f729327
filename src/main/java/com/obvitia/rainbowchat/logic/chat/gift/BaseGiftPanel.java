/*
 * Base for gift panels that load three kinds of data through GiftManager loaders and hand each
 * result to a subclass hook. refreshGifts starts the catalog, inventory and score loads.
 * GiftInfoObserver, GiftListObserver and GiftQuantityObserver route those results to showGift,
 * showGiftPack and onScoreChanged. Subclasses build the views, and the checked listener shows or
 * hides a panel layout.
 */
package com.obvitia.rainbowchat.logic.chat.gift;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;

import com.obvitia.rainbowchat.logic.chat.gift.model.GiftCatalog;
import com.obvitia.rainbowchat.logic.chat.gift.model.GiftInventory;

/**
 * 礼物面板基类.
 * 
 */
public abstract class BaseGiftPanel
{
	/**
	 * Context handed to every loader; it is set only by the constructor.
	 */
	private Activity activity = null;

	public BaseGiftPanel(Activity activity)
	{
		this.activity = activity;
	}

	protected abstract View createView(int panelResId);

	protected CompoundButton.OnCheckedChangeListener createCheckedListener(View panel)
	{
		return new GiftCheckedChangeListener(this, panel);
	}

	protected abstract void setup();
	
	protected void onCheckedChanged(View panel, boolean isChecked)
	{
	}
	
	protected abstract void showGiftPack(GiftInventory data);
	
	protected abstract void showGift(GiftCatalog data);

	public void refreshGifts(GiftCatalog giftItems, GiftInventory data)
	{
		loadGift(giftItems);
		loadGiftPack(data);
		loadQuantity();
	}
	
	protected abstract void onScoreChanged(int newScore);

	/**
	 * 加载和显示礼物材料架。
	 * 
	 * @param data 要显示的数据
	 */
	public void loadGiftPack(GiftInventory data)
	{
		// A null inventory starts no load, so showGiftPack is not called for it.
		if(data != null)
		{
			new GiftManager.GiftDataLoader(this.activity).execute(data, new GiftListObserver(this));
		}
	}
	
	/**
	 * 加载和显示礼物说明（非礼物材料）。
	 */
	public void loadGift(GiftCatalog data)
	{
		if(data != null)
		{
			new GiftManager.GiftListLoader(this.activity).execute(data, new GiftInfoObserver(this));
		}
	}
	
	/**
	 * 加载和显示财富数量。
	 */
	public void loadQuantity()
	{
		new GiftManager.ScoreLoader(this.activity, new GiftQuantityObserver(this)).execute();
	}
}
