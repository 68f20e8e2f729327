/*
 * Base for table DAOs that send writes and queries through the shared DatabaseManager and keep an
 * in-memory row count and last-write time for a summary map. open() must run before any *2 method,
 * because it sets dbManager. close() releases this table's hold on the shared manager. Subclasses
 * supply the id, table name and display name used by query2 and toMap.
 */
package com.obvitia.rainbowchat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseTable
{
	/**
	 * Keys of the map built by toMap.
	 */
	public static String KEY_TABLE_ID = "tableId";
	public static String KEY_TABLE_NAME = "tableName";
	public static String KEY_SHOW_NAME = "showName";
	public static String KEY_DATA_COUNT = "dataCount";
	public static String KEY_UPDATE_TIME = "updateTime";
	protected DatabaseManager dbManager;
	/**
	 * Set when the DAO is created and on every write through the *2 methods.
	 */
	protected Date lastUpdate = new Date();
	/**
	 * Counts only rows added by insert2 or removed by delete2 since creation; it starts at 0, not
	 * at the table's real size.
	 */
	protected long rowCount = 0;
	protected Context context;
	
	public BaseTable(Context paramContext)
	{
		this.context = paramContext;
	}
	
	/**
	 * Updates only the timestamp, not rowCount; the where clause is passed with no arguments, so
	 * any values must already be written into it.
	 */
	public long update2(String paramString1, ContentValues paramContentValues, String paramString2)
	{
		this.lastUpdate = new Date();
		return this.dbManager.getDatabase(true).update(paramString1, paramContentValues, paramString2, null);
	}
	
	public long delete2(String paramString1, String paramString2)
	{
		long l = this.dbManager.getDatabase(true).delete(paramString1, paramString2, null);
		// Subtract the rows removed, e.g. deleting 3 rows takes rowCount from 10 to 7.
		this.rowCount -= l;
		this.lastUpdate = new Date();
		return l;
	}
	
	public long insert2(String paramString1, String paramString2, ContentValues paramContentValues)
	{
		long l = this.dbManager.getDatabase(true).insert(paramString1, paramString2, paramContentValues);
		// SQLite insert returns -1 on failure, so only a real new row id adds to the count.
		if (l != -1)
			++this.rowCount;
		this.lastUpdate = new Date();
		return l;
	}
	
	public Cursor query2(String[] paramArrayOfString, String paramString)
	{
		return this.dbManager.getDatabase(false).query(getTableName(), paramArrayOfString, paramString, null, null, null, null);
	}
	
	public abstract int getTableId();
	
	public abstract String getShowName();
	
	public abstract String getTableName();
	
	public void open()
	{
		this.dbManager = DatabaseManager.getInstance(this.context);
	}
	
	public void close()
	{
		if (this.dbManager != null)
			this.dbManager.close();
	}
	
	public Map<String, String> toMap()
	{
		SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		HashMap localHashMap = new HashMap();
		localHashMap.put(KEY_TABLE_ID, String.valueOf(getTableId()));
		localHashMap.put(KEY_TABLE_NAME, getTableName());
		localHashMap.put(KEY_SHOW_NAME, getShowName());
		localHashMap.put(KEY_DATA_COUNT, String.valueOf(this.rowCount));
		// Gives five string entries, with the time as year-month-day and 24-hour
		// hours:minutes:seconds.
		localHashMap.put(KEY_UPDATE_TIME, localSimpleDateFormat.format(this.lastUpdate));
		return localHashMap;
	}
}
