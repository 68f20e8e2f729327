/*
 * Turns numeric call events, posted by MessageReceiver.onReceiveEvent, into acceptance notices on
 * the thread this handler is bound to. The sender account is read from the bundle, wrapped in a
 * VVDTO and passed to notifyVideoCallAccepted or notifyVoiceCallAccepted; other event codes are
 * ignored.
 */
package com.obvitia.rainbowchat.network;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obvitia.rainbowchat.logic.chat.protocal.dto.VVDTO;

class CallEventHandler extends Handler
{
	final MessageReceiver bgnetReceiverWrapper;

	CallEventHandler(MessageReceiver receiver)
	{
		this.bgnetReceiverWrapper = receiver;
	}

	@Override
	public void handleMessage(Message msg)
	{
		Bundle bundle = msg.getData();
		// A missing key reads as 0, which is treated like an explicit zero account and only
		// logged.
		long fromAccount = bundle.getLong("fromAccount", 0);
		switch (msg.what)
		{

		// 对方同意了实时视频聊天
		case 1:
			System.out.println("NTMD:2\u540c\u610f\u4e86\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");
			Log.d(bgnetReceiverWrapper.logTag, "《VV》《VEDEO》收到来自" + fromAccount + "的实时视频聊天\"同意\"指令。。。");
			if (fromAccount != 0)
			{
				// The long account becomes the VVDTO uid in decimal, e.g. 42 gives "42".
				VVDTO dto = new VVDTO(String.valueOf(fromAccount));
				bgnetReceiverWrapper.notifyVideoCallAccepted(dto);
			}
			else
			{
				Log.e(bgnetReceiverWrapper.logTag, "《VV》《VEDEO》收到来自" + fromAccount + "的实时视频聊天\"同意\"指令，可是fromAccount=0！");
			}
			break;
		// 对方同意了实时语音聊天
		case 2:
			Log.d(bgnetReceiverWrapper.logTag, "《VV》《VOICE》收到来自" + fromAccount + "的实时语音聊天\"同意\"指令。。。");
			if (fromAccount != 0)
			{
				VVDTO dto = new VVDTO(String.valueOf(fromAccount));
				bgnetReceiverWrapper.notifyVoiceCallAccepted(dto);
			}
			else
			{
				Log.e(bgnetReceiverWrapper.logTag, "《VV》《VOICE》收到来自" + fromAccount + "的实时语音聊天\"同意\"指令，可是fromAccount=0！");
			}
		default:
			break;
		}

	}

}
