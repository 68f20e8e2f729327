/*
 * Connects the generic gift send task to the panel UI. On success it toasts the gift name,
 * refreshes the gift list, shows the new score and records the sent gift in the chat through
 * ChatMessageHelper. A ScoreUpdateObserver passed with it shows the score again and calls
 * onGiftPicked. When the score is too low it shows the new score and offers a recharge; on failure
 * it shows the score and an error dialog naming the gift.
 */
package com.obvitia.rainbowchat.logic.chat.gift;

import android.content.Context;

import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.logic.chat.gift.model.GiftItem;
import com.obvitia.rainbowchat.logic.chat.render.ChatMessageHelper;
import com.selsatec.android.widget.util.WidgetUtils;
import com.selsatec.android.widgetx.dialog.MessageDialogBuilder;

import java.text.MessageFormat;

class SendGiftTask extends GiftManager.GiftSendTask
{
	final SendConfirmListener listener;
	private final GiftItem gift;
	
	SendGiftTask(SendConfirmListener listener, Context context, String senderUid, String chatId, String giftId
				, GiftItem gift)
	{
		super(context, senderUid, chatId, giftId);
		this.listener = listener;
		this.gift = gift;
	}
	
	/**
	 * 用新的scores值更新界面显示。
	 * 
	 * @param newScore 新的积分值,如果有效则此参数的实例类型为Integer
	 */
	private void updateScore(Object newScore)
	{
		// A non-Integer value, null included, leaves the display unchanged; a value of 120 shows
		// 120.
		if (newScore instanceof Integer)
		{
			int lastScore = (Integer)newScore;
			this.listener.panel.contentWidget.onScoreChanged(lastScore);
		}
	}

	@Override
	protected void onSendSuccess(Object newScore)
	{
		// The gift's name fills chatting_gift_after_send_hint through MessageFormat.
		WidgetUtils.showToast(this.listener.panel.activity
				, MessageFormat.format(this.listener.panel.activity
    			.getString(R.string.chatting_gift_after_send_hint), gift.getName())
    			, WidgetUtils.ToastType.OK);

		this.listener.panel.refreshGifts();
    
		// 更新积分显示
		updateScore(newScore);
		
		// Runs after refreshGifts and the score update, so the panel is already redrawn when the
		// chat message goes out.
		ChatMessageHelper.sendGiftSent(this.listener.panel.activity, this.listener.panel.chatId
				, this.gift.getIdent(), new ScoreUpdateObserver(this, this.gift));
	}
	
	@Override
	protected void onNotEnoughScore(Object newScore)
	{
		updateScore(newScore);

    new MessageDialogBuilder(this.listener.panel.activity)
		.setTitle(R.string.general_prompt)
		.setMessage(this.listener.panel.activity
				.getString(R.string.chatting_gift_send_for_score_not_enough))
		.setPositiveButton(R.string.general_yes, new RechargeClickListener(this))
		.setNegativeButton(this.listener.panel.activity.getString(R.string.general_no), null)
		.show();
	}
	
	@Override
	protected void onSendFailed(Object newScore)
	{
		updateScore(newScore);

		// 显示错误提示
		new MessageDialogBuilder(this.listener.panel.activity)
			.setTitle(R.string.general_prompt)
			.setMessage(MessageFormat.format(this.listener.panel.activity
					.getString(R.string.chatting_gift_send_for_faild), this.gift.getName()))
			.setPositiveButton(R.string.general_got_it, null)
			.show();
	}
}
