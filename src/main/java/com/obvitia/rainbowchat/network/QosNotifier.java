/*
 * Core client QoS listener. Each ack is tried against the chat ghost cache and then the BBS one,
 * and each lost-packet report alerts the user and is passed to the chat and then the BBS loss
 * handlers.
 */
package com.obvitia.rainbowchat.network;

import android.content.Context;
import android.util.Log;

import com.obvitia.rainbowchat.logic.chat.render.AlertHelper;
import com.obvitia.rainbowcore.client.event.QosEventListener;
import com.obvitia.rainbowcore.server.protocal.Protocal;

import java.util.ArrayList;

public class QosNotifier implements QosEventListener
{
	// 仅为方便打log而用
	private static final String TAG = QosNotifier.class.getSimpleName();

	private Context context = null;


	public QosNotifier(Context context)
	{
		this.context = context;
	}

	@Override
	public void onAckReceived(String theFingerPrint)
	{
		if (theFingerPrint != null)
		{
			// 先按聊天消息的应答包处理，未匹配时再按BBS消息的应答包处理
			boolean hasBeHandledInAsConfirmation = QosHelper.handleChatAck(context, theFingerPrint);

			if (!hasBeHandledInAsConfirmation)
			{
				hasBeHandledInAsConfirmation = QosHelper.handleBbsAck(context, theFingerPrint);
			}
			if (!hasBeHandledInAsConfirmation)
			{
				Log.d(TAG, "【QoS】"+"指纹是"+theFingerPrint+"的应答包没有找到匹配目标，意味着目前应用层不用理会此类应答包，忽略之...");
			}
		}
	}

	@Override
	public void onPacketsLost(ArrayList<Protocal> sendDataArray)
	{
		Log.d(TAG, "【QoS丢包通知】收到系统的丢包事件通知，当前共有" + sendDataArray.size() + "个包丢失了！");


		// The alert fires for every loss event, even when no packet matches a pending message.
		AlertHelper.alertPacketLost(context);

		if (sendDataArray != null)
		{
			if (sendDataArray.size() > 0)
			{
				// 处理聊天消息的丢包
				QosHelper.handleChatLostPackets(context, sendDataArray);
			}

			// Checked again because the chat handler removes matched packets: with 3 lost and all
			// 3 matched as chat messages, the size drops to 0 and the BBS handler is skipped.
			if (sendDataArray.size() > 0)
			{
				// 处理BBS消息的丢包
				QosHelper.handleBbsLostPackets(context, sendDataArray);
			}
		}
	}
}
