/*
 * Matches QoS results from the core client to pending (ghost) messages in the chat and BBS message
 * caches, by fingerprint. A matched ack sets the message's page index to 1 and a matched loss sets
 * it to 2; the cache's lists are then notified once per call and the entry is removed. The
 * lost-packet handlers also delete matched packets from the list they are given, so QosNotifier
 * passes only the remainder on to the BBS handler. The chat handlers read the chat cache without a
 * null check, while the BBS handlers do nothing when no BBS cache exists.
 */
package com.obvitia.rainbowchat.network;

import android.content.Context;
import android.util.Log;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.logic.chat.cache.ChatItem;
import com.obvitia.rainbowchat.logic.chat.session.MessageCache;
import com.obvitia.rainbowcore.server.protocal.Protocal;

import java.util.ArrayList;

public class QosHelper 
{
	
	// 仅为方便打log而用
	private static final String TAG = QosHelper.class.getSimpleName();

	/**
	 * 收到系统QoS丢包通知后，标记聊天消息的丢包状态.
	 *
	 */
	public static void handleChatLostPackets(Context context, ArrayList<Protocal> pLostList)
	{
		boolean needClearObservers = false;

		// 往前历遍
		for(int i = pLostList.size()-1; i >= 0 ; i--)
		{
			Protocal p = pLostList.get(i);
			// Null entries are skipped and left in the list.
			if(p != null)
			{
				boolean hasHiddenForThisPacketOnViewListByKey = false;

				// 仅处理类型为2的协议包
				if(p.getType() == 2)
				{
					Log.d(TAG, "【QoS】[正式聊天]====当前待决消息ghost列表中共有" + MyApplication.getInstance(context).getChatGhostStore().getGhostMessages().size() + "条未决的消息=====");

					ChatItem hi = MyApplication.getInstance(context).getChatGhostStore().getGhostMessages().get(p.getFp());
					if(hi != null)
					{
						hasHiddenForThisPacketOnViewListByKey = true;
						// 标识为丢包
						hi.setPageIndex(2);

						needClearObservers = true;

						Log.d(TAG, "【QoS】[正式聊天]"+"指纹是"+p.getFp()+"的丢包在待决消息ghost列表里，本次成功匹配到丢包目标哦.");
					}
					else
					{
						Log.w(TAG, "【QoS】[正式聊天][正式聊天]"+"指纹是"+p.getFp()+"的丢包不在AllFriendsMessagesGhostForNoReceived的消息记录里.");
					}
				}
				else
				{
					// Packets of other types are only logged and stay in the list.
					Log.w(TAG, "【QoS】[正式聊天]"+"目前不能支持协议类型="+p.getType()+"的丢包处理哦~！！");
				}

				// 已匹配的丢包从丢包列表中移除，并从ghost列表删除
				if(hasHiddenForThisPacketOnViewListByKey)
				{
					// The caller's list shrinks in place, which decides what the BBS handler later
					// sees.
					pLostList.remove(i);

					// Lost packets leave the cache through removeGhostOnTimeout, and acknowledged
					// ones through removeGhostOnAck.
					MyApplication.getInstance(context).getChatGhostStore().removeGhostOnTimeout(p.getFp());
				}
			}// end if
		}// end for

		// Notifying once after the loop avoids one refresh per matched packet.
		if(needClearObservers)
			MyApplication.getInstance(context).getChatGhostStore().notifyAllLists();
	}
	
	/**
	 * 消息QoS送达时收到服务器确认应答.
	 * 
	 * @return true表示处理了该包（即包定对应了客户端缓存的消息）否则false
	 */
	public static boolean handleChatAck(Context context, String ackFP)
	{
		boolean needClearObservers = false;

		// An unknown fingerprint leaves the cache untouched and returns false, which lets
		// QosNotifier try the BBS cache.
		ChatItem hi = MyApplication.getInstance(context).getChatGhostStore().getGhostMessages().get(ackFP);
		if(hi != null)
		{
			needClearObservers = true;

			// 标识为已收到应答
			hi.setPageIndex(1);
			
			Log.d(TAG, "【QoS】[正式聊天]"+"指纹是"+ackFP+"的应答包在待决聊天消息ghost列表里，本次成功匹配到应答包目标哦.");
		}
		else
		{
			Log.w(TAG, "【QoS】[正式聊天]"+"指纹是"+ackFP+"的应答包不在待决聊天消息ghost列表里.");
		}

		if (needClearObservers)
		{
			// Lists are notified while the entry, now marked 1, is still in the cache; it is
			// removed only afterwards.
			MyApplication.getInstance(context).getChatGhostStore().notifyAllLists();
		}

		if (hi != null)
		{
			// 把这个包从ghost列表删除
			MyApplication.getInstance(context).getChatGhostStore().removeGhostOnAck(ackFP);
			return true;
		}
		else
			return false;
	}
	
	
	/**
	 * 收到系统QoS丢包通知后，标记BBS消息的丢包状态.
	 *
	 */
	public static void handleBbsLostPackets(Context context, ArrayList<Protocal> pLostList)
	{
		// This store holds the BbsMessageTrimmer created in MyApplication.onCreate; if it is null,
		// nothing happens and the list stays as given.
		MessageCache bbsGhostStore = MyApplication.getInstance(context).getBbsGhostStore();
		
		if(bbsGhostStore != null) {
			
			boolean needClearObservers = false;

			// 往前历遍
			for(int i = pLostList.size()-1; i >= 0 ; i--)
			{
				Protocal p = pLostList.get(i);
				if(p != null)
				{
					boolean hasHiddenForThisPacketOnViewListByKey = false;

					// 仅处理类型为2的协议包
					if(p.getType() == 2)
					{
						Log.d(TAG, "【QoS】[BBS]====当前待决消息ghost列表中共有" + bbsGhostStore.getGhostMessages().size() + "条未决的消息=====");

						ChatItem hi = bbsGhostStore.getGhostMessages().get(p.getFp());
						if(hi != null)
						{
							hasHiddenForThisPacketOnViewListByKey = true;
							// 标识为丢包
							hi.setPageIndex(2);

							needClearObservers = true;

							Log.d(TAG, "【QoS】[BBS]"+"指纹是"+p.getFp()+"的丢包在待决消息ghost列表里，本次成功匹配到丢包目标哦.");
						}
						else
						{
							Log.w(TAG, "【QoS】[BBS]"+"指纹是"+p.getFp()+"的丢包不在AllFriendsMessagesGhostForNoReceived的消息记录里.");
						}
					}
					else
					{
						Log.w(TAG, "【QoS】[BBS]"+"目前不能支持协议类型="+p.getType()+"的丢包处理哦~！！");
					}

					// 已匹配的丢包从丢包列表中移除，并从ghost列表删除
					if(hasHiddenForThisPacketOnViewListByKey)
					{
						pLostList.remove(i);

						bbsGhostStore.removeGhostOnTimeout(p.getFp());
					}
				}// end if
			}// end for

			if(needClearObservers)
				bbsGhostStore.notifyAllLists();
		}
	}
	
	/**
	 * 消息QoS送达时收到服务器确认应答.
	 * 
	 * @return true表示处理了该包（即包定对应了客户端缓存的消息）否则false
	 */
	public static boolean handleBbsAck(Context context, String ackFP)
	{
		MessageCache bbsGhostStore = MyApplication.getInstance(context).getBbsGhostStore();
		
		// Stays false when there is no BBS store or no match.
		boolean result = false;
		
		if(bbsGhostStore != null) {
			
			boolean needClearObservers = false;

			ChatItem hi = bbsGhostStore.getGhostMessages().get(ackFP);
			if(hi != null)
			{
				needClearObservers = true;

				// 标识为已收到应答
				hi.setPageIndex(1);
				
				Log.d(TAG, "【QoS】[BBS]"+"指纹是"+ackFP+"的应答包在待决聊天消息ghost列表里，本次成功匹配到应答包目标哦.");
			}
			else
			{
				Log.w(TAG, "【QoS】[BBS]"+"指纹是"+ackFP+"的应答包不在待决聊天消息ghost列表里.");
			}

			if (needClearObservers)
			{
				bbsGhostStore.notifyAllLists();
			}

			if(hi != null)
			{
				// 把这个包从ghost列表删除
				bbsGhostStore.removeGhostOnAck(ackFP);
				result = true;
			}
		}
		
		return result;
	}
	
}
