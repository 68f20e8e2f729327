/*
 * Holds one shared SQLite helper for the chat database and counts how many callers hold it. Each
 * getInstance call adds one to openCount and each close removes one. When the count reaches zero,
 * the helper is closed and the instance cleared, so the next getInstance builds a fresh one. The
 * nested helper creates the chat message and push alarm tables on first open, and on an upgrade it
 * drops and recreates both.
 */
package com.obvitia.rainbowchat.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseManager
{
	public static final String TAG = DatabaseManager.class.getSimpleName();
	
	private static DatabaseManager instance = null;
	/**
	 * Shared by all callers and guarded by the class lock, which both the static synchronized
	 * getInstance and close take.
	 */
	private static int openCount = 0;
	private DatabaseHelper dbHelper;
	
	private DatabaseManager(Context paramContext)
	{
		this.dbHelper = null;
		this.dbHelper = new DatabaseHelper(paramContext);
	}
	
	public static synchronized DatabaseManager getInstance(Context paramContext)
	{
		if (instance == null)
			instance = new DatabaseManager(paramContext);
		openCount += 1;
		return instance;
	}
	
	/**
	 * In both tables, _update_time defaults to the local time at which the row was inserted.
	 */
	public static void createTables(SQLiteDatabase paramSQLiteDatabase)
	{
		Log.d(TAG, "新建数据库表结构.");

        // 消息记录表，存放所有的已发送或已接收到的消息的明细记录
        paramSQLiteDatabase.execSQL("CREATE TABLE chat_msg ( _id INTEGER PRIMARY KEY AUTOINCREMENT,_acount_uid TEXT  ,_uid TEXT  ,name TEXT,date TEXT,is_come_msg TEXT,finger_print_of_protocal TEXT,text TEXT,_update_time TIMESTAMP default (datetime('now', 'localtime')))");
        // 推送消息记录表，存放所有的收到的推送消息的明细记录
        paramSQLiteDatabase.execSQL("CREATE TABLE alarms_history ( _id INTEGER PRIMARY KEY AUTOINCREMENT,_acount_uid TEXT  ,key1 TEXT  ,key2 TEXT,key3 TEXT,message_type TEXT,title TEXT,msg_content TEXT,date TEXT,flag_num TEXT,extra_obj_json TEXT,_update_time TIMESTAMP default (datetime('now', 'localtime')))");

    }

    /**
     * Both version arguments are ignored, so every upgrade discards all stored rows.
     */
    public static void dropTables(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2)
	{
		Log.d(TAG, "开始删除之前的数据库表结构.");

        paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS chat_msg");
        // 推送消息记录表
        paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS alarms_history");
    }
	
	public void close()
	{
		synchronized (DatabaseManager.class) {
		--openCount; // 减一
        if (openCount <= 0) {
            try {
                if (instance != null) {
                    dbHelper.close();
                    instance = null;
                }
            } catch (Exception ex) {
                Log.w(TAG, ex);
            } finally {
                // Resetting stops extra close calls from driving the count below zero.
                openCount = 0; // 强制复位为0
            }
        }
		}
	}
	
	public SQLiteDatabase getDatabase(boolean paramBoolean)
	{
		// true returns the writable handle, false the readable one.
		if (paramBoolean)
			return this.dbHelper.getWritableDatabase();
		return this.dbHelper.getReadableDatabase();
	}
	
	private static class DatabaseHelper extends SQLiteOpenHelper
	{

		/**
		 * Raising this number makes onUpgrade wipe and rebuild both tables.
		 */
		private static final int DATABASE_VERSION = 4;
		private static final String DATABASE_NAME = "kchat.db";
		public DatabaseHelper(Context paramContext)
		{
			super(paramContext, DATABASE_NAME, null, DATABASE_VERSION);
		}
		
		public void onCreate(SQLiteDatabase paramSQLiteDatabase)
		{
			Log.d(TAG, "Create Database.");
			DatabaseManager.createTables(paramSQLiteDatabase);
		}
		
		public void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2)
		{
			Log.d(TAG, "Upgrade Database.");
			DatabaseManager.dropTables(paramSQLiteDatabase, paramInt1, paramInt2);
			onCreate(paramSQLiteDatabase);
		}
	}
}
