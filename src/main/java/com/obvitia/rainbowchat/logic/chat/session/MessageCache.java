/*
 * Keeps one observable message list per friend, filled from the local message database the first
 * time that friend's list is requested and then served from memory. Sent messages are appended to
 * the list and written to the database. Those with a fingerprint (getOwnerUid) are also held in a
 * ghost map until removeGhostOnAck or removeGhostOnTimeout drops them. Each database access opens
 * and closes the DAO around its work and runs only while a user is logged in.
 */
package com.obvitia.rainbowchat.logic.chat.session;

import android.content.Context;
import android.util.Log;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.db.logic.ChatMsgDao;
import com.obvitia.rainbowchat.logic.chat.cache.ChatItem;
import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;
import com.selsatec.android.ArrayListObservable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 聊天消息缓冲管理器。
 * <p>
 * 基本原理：该类对象在内存中为各对话里的每个好友分别缓存一份
 * 消息，并提供这些消息“下次才读取”（即从“第二次”读取开始就直接从内存
 * 中来读取）的支持。
 * <p>
 * 本类对象</b><font color="red">非线程安全</font></b>噢。
 *
 */
public class MessageCache
{
	private static final String tag = MessageCache.class.getSimpleName();
	/**
	 * key：好友uid，value：聊天记录（第二次及以后的读取即使用这个内存中的缓存）。
	 */
	private HashMap<String, ArrayListObservable<ChatItem>> observablesByUid = new HashMap<String, ArrayListObservable<ChatItem>>();
	/** key：消息指纹，value：已发出的消息 */
	private HashMap<String, ChatItem> ghostMessages = new HashMap<String, ChatItem>();
	
	/**
	 * 获得指定好友的聊天消息列表观察者。
	 * 首次获取时从本地数据库加载。
	 * 
	 * @param friendUid 好友uid
	 * @return 该好友的聊天消息列表观察者
	 */
	public ArrayListObservable<ChatItem> getMessageObservable(Context cxt, String friendUid)
	{
		// The list is loaded before being stored. If no user is logged in, it is stored empty and
		// is not reloaded on later calls.
		if(observablesByUid.get(friendUid) == null)
		{
			ArrayListObservable<ChatItem> al = new ArrayListObservable<ChatItem>();
			// 首次聊天消息从数据库读取
			loadHistory(cxt, al, friendUid);
			observablesByUid.put(friendUid, al);
		}
		return observablesByUid.get(friendUid);
	}
	
	/**
	 * 以null通知所有缓存列表的观察者。
	 */
	public void notifyAllLists()
	{
		// Observers of every list receive null as the change argument, so they must accept it.
		java.util.Iterator<String> keys = observablesByUid.keySet().iterator();
		while(keys.hasNext())
		{
			String uid =  keys.next();
			ArrayListObservable<ChatItem> obj = observablesByUid.get(uid);
			if(obj != null)
				obj.notifyChanged(null);
		}
	}	
	
	/**
	 * 加载本地数据库里的聊天历史记录。
	 * 
	 * @param cxt 上下文对象
	 * @param toList 将要加载到的列表
	 * @param friendUid 好友uid
	 */
	protected void loadHistory(Context cxt, ArrayListObservable<ChatItem> toList, String friendUid)
	{
		if(toList != null)
		{
			// ** 检查当前用户是否处于登录状态，如果未登录则直接退出
			RosterElementEntity currentLoginUserInfo = MyApplication.getInstance(cxt).getCurrentUser();
			if(currentLoginUserInfo == null)
			{
				return;
			}
			
			ChatMsgDao dao = null;
			try
			{
				dao = ChatMsgDao.getInstance(cxt);
				// 打开消息库
				dao.open();
				
				// Expired rows are deleted before the query, so they never reach the cache.
				dao.deleteExpired(currentLoginUserInfo.getUser_uid(), friendUid);
				// * 开始查询
				ArrayList<ChatItem>  localHistroy = dao.loadMessages(currentLoginUserInfo.getUser_uid(), friendUid);
				if(localHistroy != null && localHistroy.size()>0)
				{
					// Inserting each row at index 0 reverses the DAO's order. For example, [m3,
					// m2, m1] as returned becomes [m1, m2, m3] in the list.
					for(ChatItem g : localHistroy)
					{
						// 逐条插入到列表头部（不通知观察者）
						toList.add(0, g, false);
					}
				}
			}
			catch(Exception e)
			{
				// A failure partway keeps the rows already inserted and is only logged.
				Log.w(tag, e);
			}
			finally
			{
				if(dao != null)
				{
					try
					{
						// 关闭消息库
						dao.close();
					}
					catch(Exception e){}
				}
			}
		}
	}	
	
	/**
	 * 将自己发出的消息加到本地消息列表中，并保存到数据库中。
	 * 有指纹的消息同时放入ghost列表。
	 * 
	 * @param friendUid 好友的uid
	 * @param chatItem 消息实体
	 */
	public void addMessage(Context cxt, String friendUid, ChatItem chatItem)
	{
		ArrayListObservable<ChatItem> messages = getMessageObservable(cxt, friendUid);
		// Appending at size() places the sent message after all loaded history.
		messages.add(messages.size(), chatItem);
		
		if(chatItem.getOwnerUid() != null)
		{
			ghostMessages.put(chatItem.getOwnerUid(), chatItem);
			Log.w(tag, "【QoS------------A0】fingerPrint="+ chatItem.getOwnerUid()+"已发出，正在放入ghost列表中哦."+ghostMessages.size());
		}
		
		// The in-memory list and ghost map are already updated even if this save is skipped or
		// fails.
		saveMessage(cxt, friendUid, chatItem);
	}
	
	/**
	 * 收到应答后，将指定指纹的消息从ghost列表中删除。
	 * 
	 * @see #removeGhostOnTimeout(String)
	 * @param fingerPrint 消息指纹
	 */
	public void removeGhostOnAck(String fingerPrint)
	{
		if(fingerPrint != null)
		{
			if(ghostMessages.remove(fingerPrint)!=null)
			{
				Log.w(tag, "【QoS------------R1】fingerPrint="+ fingerPrint+"已收到应答，已从ghost中删除！"+ghostMessages.size());
			}
		}
	}
	
	/**
	 * 返回本地的ghost消息列表（key值为消息指纹特征码）。
	 *
	 * @return ghost消息列表
	 * @see #removeGhostOnAck(String)
	 */
	public HashMap<String, ChatItem> getGhostMessages() {
		// Returns the field itself, so callers see and can change the live ghost state.
		return ghostMessages;
	}

	/**
	 * 将消息保存到数据库内。
	 * 
	 * @param friendUid 好友的uid
	 * @param chatItem 消息实体
	 */
	protected void saveMessage(Context cxt, String friendUid, ChatItem chatItem)
	{
		// ** 检查当前用户是否处于登录状态，如果未登录则直接退出
		RosterElementEntity currentLoginUserInfo = MyApplication.getInstance(cxt).getCurrentUser();
		if(currentLoginUserInfo == null)
		{
			return;
		}			
		
		ChatMsgDao dao = null;
		try
		{
			dao = ChatMsgDao.getInstance(cxt);
			// 打开消息库
			dao.open();			
			dao.saveMessage(currentLoginUserInfo.getUser_uid(), friendUid, chatItem);
		}
		catch(Exception e)
		{
			Log.w(tag, e);
		}
		finally
		{
			if(dao != null)
			{
				try
				{
					// 关闭消息库
					dao.close();
				}
				catch(Exception e){}
			}
		}
	}
	
	/**
	 * 超时未收到应答时，将消息从ghost列表中删除。
	 * 
	 * @param fingerPrint 超时后的消息的指纹ID
	 */
	public void removeGhostOnTimeout(String fingerPrint)
	{
		if(fingerPrint != null)
		{
			// The result of remove is not checked, so this line logs even if an ack already
			// removed the entry.
			ghostMessages.remove(fingerPrint);
			Log.w(tag, "【QoS------------R2】fingerPrint="+ fingerPrint+"未收到应答且超时了，已从ghost中删除！"+ghostMessages.size());
		}
	}	
}
