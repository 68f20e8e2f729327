/*
 * Observer that empties the message box of the activity reached through the given
 * SendTextClickListener. TempChatSendTask calls it only after a send returns 0, so failed sends
 * keep the typed text.
 */
package com.obvitia.rainbowchat.logic.tchat;

import java.util.Observable;
import java.util.Observer;

/**
 * 清空发送文本框内的文本
 */
class ClearInputObserver implements Observer
{
	final SendTextClickListener clickListener;
	
	ClearInputObserver(SendTextClickListener listener)
	{
		this.clickListener = listener;
	}
	
	/**
	 * Both arguments are ignored; TempChatSendTask passes null for each.
	 */
	@Override
	public void update(Observable observable, Object data)
	{
		// 发送成功后清空msgEditText输入框中的内容
		clickListener.activity.msgEditText.setText("");
	}
}
