/*
 * Handles the second step of the gift-received flow. Once GiftManager's loader delivers the loaded
 * GiftCatalog, it looks the gift up by the stored uid and toasts the gift's name and price on the
 * requesting observer's Activity.
 */
package com.obvitia.rainbowchat.logic.chat.session;

import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.logic.chat.gift.model.GiftCatalog;
import com.obvitia.rainbowchat.logic.chat.gift.model.GiftItem;
import com.selsatec.android.widget.util.WidgetUtils;

import java.text.MessageFormat;
import java.util.Observable;
import java.util.Observer;

/**
 * 礼品数据加载完成后，提示收到的礼物。
 *
 */
class GiftHintObserver implements Observer
{
	final ChatEventObservers.GiftRequestObserver outer;
	private final String uid;

	GiftHintObserver(ChatEventObservers.GiftRequestObserver outer, String uid)
	{
		this.outer = outer;
		this.uid = uid;
	}

	@Override
	public void update(Observable oberser, Object object)
	{
		GiftCatalog gc = (GiftCatalog)object;

		// 查看当前送出的是什么礼物，并显示出来（供以查看）
		GiftItem gi = gc.findGift(GiftHintObserver.this.uid);
		// An unknown gift shows nothing. The name fills argument {0} of the format string and the
		// price fills {1}.
		if(gi != null)
			WidgetUtils.showToast(outer.activity, MessageFormat.format(outer.activity.getString(R.string.chatting_gift_received_hint)
					, gi.getName(), gi.getPrice()), WidgetUtils.ToastType.OK);
	}
}
