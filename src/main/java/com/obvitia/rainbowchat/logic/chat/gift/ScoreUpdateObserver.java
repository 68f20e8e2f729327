package com.obvitia.rainbowchat.logic.chat.gift;

import com.obvitia.rainbowchat.logic.chat.gift.model.GiftItem;

import java.util.Observable;
import java.util.Observer;

class ScoreUpdateObserver implements Observer
{
	final SendGiftTask task;
	private final GiftItem gift;

	ScoreUpdateObserver(SendGiftTask task, GiftItem gift)
	{
		this.task = task;
		this.gift = gift;
	}
	
	/**
	 * Shows the stored score, which SendGiftTask already set to the server's score after this gift's
	 * price was taken off.
	 */
	@Override
	public void update(Observable observable, Object data)
	{
  	// 显示扣除本次礼物价格后的积分
  	this.task.listener.panel.contentWidget.onScoreChanged(GiftManager.getInstance()
  			.getScore());
  	this.task.listener.panel.onGiftPicked(gift);
	}
}
