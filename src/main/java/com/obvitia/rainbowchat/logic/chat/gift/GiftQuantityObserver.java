/*
 * Forwards a loaded score to onScoreChanged; the argument must be a non-null Integer because it is
 * unboxed.
 */
package com.obvitia.rainbowchat.logic.chat.gift;

import java.util.Observable;
import java.util.Observer;

class GiftQuantityObserver implements Observer
{
	final BaseGiftPanel panel;
	
	GiftQuantityObserver(BaseGiftPanel panel)
	{
		this.panel = panel;
	}
	
	@Override
	public void update(Observable o, Object arg)
	{
		int newScore = ((Integer)arg).intValue();
		this.panel.onScoreChanged(newScore);
	}
}
