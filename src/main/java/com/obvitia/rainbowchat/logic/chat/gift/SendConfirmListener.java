/*
 * Yes-button handler of the send confirmation. With a logged-in user it starts a SendGiftTask for
 * this gift, the panel's chat and the user's uid; without one it shows a warning toast and sends
 * nothing.
 */
package com.obvitia.rainbowchat.logic.chat.gift;

import android.content.DialogInterface;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.logic.chat.gift.model.GiftItem;
import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;
import com.selsatec.android.widget.util.WidgetUtils;

class SendConfirmListener implements DialogInterface.OnClickListener
{
	final GiftPanel panel;
	private final GiftItem gift;
	
	SendConfirmListener(GiftPanel panel, GiftItem gift)
	{
		this.panel = panel;
		this.gift=gift;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
  	RosterElementEntity localUserInfo = MyApplication.getInstance(panel.activity).getCurrentUser();
  	if(localUserInfo != null)
  	{
  		// A new task is built on each click, because an AsyncTask can be executed only once.
  		SendGiftTask sgt = new SendGiftTask(this, panel.activity, localUserInfo.getUser_uid(), panel.chatId, gift.getIdent(), gift);
  		sgt.execute();
  	}
  	else
  	{
  		WidgetUtils.showToast(panel.activity
  				, panel.activity.getString(R.string.chatting_gift_send_for_faild2)
  						, WidgetUtils.ToastType.WARN);
  	}
	}
}
