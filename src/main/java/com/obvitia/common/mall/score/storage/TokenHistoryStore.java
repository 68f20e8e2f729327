/*
 * Keeps records in a local SQLite table, each row holding a content string and a class name under
 * an integer key. The constructor only creates the helper. openDatabase must run first because it
 * assigns the database that insertRecord, queryAll and deleteRecord use, and close releases it
 * through the helper.
 */
package com.obvitia.common.mall.score.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class TokenHistoryStore {

	private final Context context;
	private SQLiteDatabase database;
	private HistoryDbHelper dbHelper;

	public TokenHistoryStore(Context ctx) {
		this.context = ctx;
		dbHelper = new HistoryDbHelper(context);
	}

	private static class HistoryDbHelper extends SQLiteOpenHelper {
		
		public HistoryDbHelper(Context context) {
			// Version 2: opening a database created at an older version runs onUpgrade, which
			// drops the table and all its rows before recreating it.
			super(context, "demo_app.db", null, 2);
		}	   

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("create table token_rechange_history (key_id INTEGER PRIMARY KEY,content TEXT,cls_name TEXT" + ");");
		}
		

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			String sql = "DROP TABLE IF EXISTS token_rechange_history";
			db.execSQL(sql);
			onCreate(db);
				
		}
	}
	
	public long insertRecord(String content, String name) {
	     ContentValues value = new ContentValues();
	     value.put("content", content);
	     value.put("cls_name", name);
	     // Returns the new row id, or -1 if the insert fails.
	     return database.insert("token_rechange_history", null, value);
	 }
	
	  // 打开数据库
	  public SQLiteDatabase openDatabase() {
	        database = dbHelper.getWritableDatabase();
	        Cursor cursor =queryAll();
	        if (cursor.getCount()==0) {
	            Log.v("数据库为空","数据库为空");
	        }else {
	            Log.v("数据库不为空","读取数据");
	        }
	        cursor.close();
	        return database;
	    }
	  
	  public Cursor queryAll(){
		  return database.query("token_rechange_history", null, null, null, null, null, null);
	  }
	   
	  
	  
	   public boolean deleteRecord(String userId){
	      // Matches the argument against key_id and returns true when at least one row was
	      // deleted.
	      return database.delete("token_rechange_history", "key_id=?", new String[]{String.valueOf(userId)})>0;
	   }
	   
	   public void close(){
		   dbHelper.close();
	   }
	
}
