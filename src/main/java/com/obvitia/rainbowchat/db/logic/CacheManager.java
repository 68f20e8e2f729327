/*
 * Gives one shared access point to the two cache DAOs, so a caller can collect a summary map from
 * each: chat messages first, then alarm history.
 */
package com.obvitia.rainbowchat.db.logic;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 针对“缓存”的一个管理类，方便集中引用各缓存相关的dao逻辑。
 *
 */
public class CacheManager
{
	private  Context context = null;

	private ChatMsgDao chatMsgDao;
	private AlarmHistoryDao alarmHistoryDao;
	
	private static CacheManager instance = null;
	
	private CacheManager(Context context)
	{
		this.context = context;
		
		chatMsgDao = ChatMsgDao.getInstance(this.context);
		alarmHistoryDao = AlarmHistoryDao.getInstance(this.context);
	}

	/**
	 * 本方法实现为单例方式。
	 * 
	 * @return
	 */
	public static CacheManager getInstance(Context context)
	{
		// The first context is kept, and the DAOs are created once from it in the constructor.
		if(instance == null)
			instance = new CacheManager(context);
		return instance;
	}

	/**
	 * 取得所有缓存的数据。
	 * 
	 * @return
	 */
	public List<Map<String, String>> getAllCacheData()
	{
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();

		rows.add(chatMsgDao.toMap());
		rows.add(alarmHistoryDao.toMap());


		return rows;
	}

}
