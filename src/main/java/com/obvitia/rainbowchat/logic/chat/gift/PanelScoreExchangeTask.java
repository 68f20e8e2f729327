/*
 * Score exchange task started from the confirm dialog, reaching the panel through
 * listener.click.panel. On success it shows an alert, passes the new score to the panel, reloads
 * the gift pack from GiftManager's data and shows a success toast. On failure it passes the
 * returned score and shows a warning toast.
 */
package com.obvitia.rainbowchat.logic.chat.gift;

import android.content.Context;

import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.logic.chat.render.AlertHelper;
import com.selsatec.android.widget.util.WidgetUtils;

/**
 * 积分兑换礼物包异步线程.
 * 
 */
class PanelScoreExchangeTask extends GiftManager.ScoreExchangeTask
{
	final ScoreExchangeConfirmListener listener;

	PanelScoreExchangeTask(ScoreExchangeConfirmListener listener, Context context)
	{
		super(context);
		this.listener = listener;
	}

	private void notifyScoreChanged(int exchangedScore)
	{
		this.listener.click.panel.onScoreChanged(exchangedScore);
	}

	@Override
	protected void onScoreExchanged(int exchangedScore)
	{
		AlertHelper.alertScoreExchange(this.listener.click.panel.activity);
		// 通知界面数据更新
		this.notifyScoreChanged(exchangedScore);
		// 同时通知礼物材料架界面更新数据
		this.listener.click.panel.loadGiftPack(GiftManager.getInstance().getGiftData(false, this.listener.click.panel.activity).clear());

		// 弹出积分兑换成功提示消息
		WidgetUtils.showToast(this.listener.click.panel.activity, this.listener.click.panel.activity.getString(R.string.chatting_gift_score_exchang_sucess), WidgetUtils.ToastType.OK);
	}
	/**
	 * The failure value is still sent to onScoreChanged, so the panel shows whatever score the
	 * task reports.
	 */
	@Override
	protected void onExchangeFailed(int element1)
	{
		// 通知界面数据更新
		this.notifyScoreChanged(element1);
		// 弹出积分兑换失败提示消息
		WidgetUtils.showToast(this.listener.click.panel.activity, this.listener.click.panel.activity.getString(R.string.chatting_gift_score_exchang_faild), WidgetUtils.ToastType.WARN);
	}
}
