/*
 * Stores chat messages for each logged-in account and chat partner in the chat_msg table through
 * the BaseTable helpers. saveMessage maps a ChatItem into columns, and loadMessages maps the same
 * columns back. loadMessages returns the last seven days newest first, and deleteExpired removes
 * older rows. Both compare _update_time with SQLite datetime(now,'-7 day'), where now comes from
 * BitmapUtils.getCurrentDateTime. Where clauses are built from literals escaped with escapeSql.
 */
package com.obvitia.rainbowchat.db.logic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.db.BaseTable;
import com.obvitia.rainbowchat.locale.BitmapUtils;
import com.obvitia.rainbowchat.logic.chat.cache.ChatItem;
import com.selsatec.epc.common.util.ValueUtil;

import java.util.ArrayList;

/**
 * 正式聊天消息缓存。
 */
public class ChatMsgDao extends BaseTable
{
	private static ChatMsgDao instance = null;
	
	private ChatMsgDao(Context context)
	{
		super(context);
	}

	/**
	 * 使用单例方式获得本类唯一实例。
	 * 
	 * @param context
	 * @return
	 */
	public static ChatMsgDao getInstance(Context context)
	{
		if(instance == null)
			instance = new ChatMsgDao(context);
		return instance;
	}
	
	@Override
	public int getTableId() {
		return 1;
	}

	@Override
	public String getTableName() {
		return "chat_msg";
	}

	@Override
	public String getShowName() {
		return "正式聊天消息缓存";
	}

	/**
	 * 转义SQL字符串常量中的单引号。
	 */
	private static String escapeSql(String value) {
		// Doubles single quotes so values can be embedded in quoted SQL literals. A null value is
		// returned unchanged.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * The column order must match the index reads in loadMessages. A non-null extraCond is added
	 * after " and ".
	 */
	private Cursor queryMessages(String myUid, String extraCond) {
		return super.query2(
				new String[] {
						"name", "date", "text", "finger_print_of_protocal", "is_come_msg"
				},
				"_acount_uid"+"='"+escapeSql(myUid)+"'"+(extraCond==null?"":(" and "+extraCond))
		);
	}

	/**
	 * is_come_msg receives the type string, and finger_print_of_protocal receives whatever the
	 * caller passes as fingerPrint.
	 */
	public long insertMessage(String myUid, String fUid, String name, String date, String text,  String type,String fingerPrint) {
		ContentValues cv = new ContentValues();
		cv.put("_acount_uid", myUid);

		cv.put("_uid", fUid);

		cv.put("name", name);
		cv.put("date", date);
		cv.put("text", text);
		cv.put("is_come_msg", type);
		cv.put("finger_print_of_protocal", fingerPrint);

		return super.insert2("chat_msg", null, cv);
	}

	/**
	 * 追加一条聊天消息到本地DB备份。
	 *
	 * @param myUid 当前登录者的uid（即logined account uid）
	 * @param fUid 聊天消息朋友uid
	 * @param chatItem 聊天消息对象
	 */
	public long saveMessage(String myUid, String fUid, ChatItem chatItem) {
		// Only null or String content is stored. Any other content type is logged, and the method
		// returns -1.
		if(chatItem != null && (chatItem.getContent() == null || chatItem.getContent() instanceof String)) {
			String data = (String)chatItem.getContent();
			// The title goes into the date column and the owner uid into the fingerprint column.
			// loadMessages reads them back into the same fields.
			return insertMessage(myUid, fUid, chatItem.getName(), chatItem.getTitle(), data , String.valueOf(chatItem.getType()), chatItem.getOwnerUid());
		} else {
			Log.w(ChatMsgDao.class.getSimpleName(), "未知的text类型："+(chatItem == null ? null : chatItem.getContent()));
		}
		return -1;
	}

	/**
	 * 加载最近7天的聊天消息。
	 *
	 * @param myUid 当前登录者的uid（即logined account uid）
	 * @return
	 */
	public ArrayList<ChatItem> loadMessages(String myUid, String fUid) {
		ArrayList<ChatItem> chatItemList = new ArrayList<>();

		final String sj = BitmapUtils.getCurrentDateTime();
		MyApplication.Guard appState = MyApplication.getInstance(context).guard;
		// SQLite's datetime(sj,'-7 day') gives the moment seven days before sj, and only rows
		// updated after it are read, newest first.
		Cursor cursor = queryMessages(myUid, "_uid='"+escapeSql(fUid)+"' and _update_time>datetime('"+sj+"','-7 day')  order by _update_time desc");
		cursor.moveToFirst();
		while (cursor.isAfterLast() == false) {
			ChatItem chatItem = new ChatItem();
			chatItem.setName(cursor.getString(0));
			chatItem.setTitle(cursor.getString(1));
			String data = cursor.getString(2);
			chatItem.setContent(data);
			chatItem.withOwnerUid(cursor.getString(3));

			final String isComeMsg = cursor.getString(4);
			// A null or non-numeric stored type becomes -1.
			chatItem.setType(ValueUtil.toIntOr(isComeMsg, -1));

			// Every loaded item starts at page 1, flags 0 and range start 0.
			chatItem.setPageIndex(1);
			chatItem.setFlags(0);
			chatItem.getRange().setStart(0);
			chatItemList.add(chatItem);
			cursor.moveToNext();
		}
		cursor.close();

		return chatItemList;
	}

	/**
	 * 删除指定条件生成的聊天消息对象。
	 *
	 * @param myUid 当前登录者的uid（即logined account uid）
	 * @param fUid 聊天消息朋友uid
	 * @return
	 */
	public long deleteMessages(String myUid, String fUid)
	{
		// Removes every message with that partner, whatever its age.
		return super.delete2("chat_msg", "_acount_uid='"+escapeSql(myUid)+"' and _uid='"+escapeSql(fUid)+"'");
	}

	/**
	 * 删除指定条件生成的过期（7天前）聊天消息对象。
	 *
	 * @param myUid
	 * @param fUid
	 * @return
	 */
	public long deleteExpired(String myUid, String fUid)
	{
		final String sj = BitmapUtils.getCurrentDateTime();
		MyApplication.Guard appState = MyApplication.getInstance(context).guard;
		// Uses <= against the same seven-day bound that loadMessages tests with >. For a given sj,
		// a row is therefore either loadable or deletable here, never both.
		return super.delete2("chat_msg", "_acount_uid='"+escapeSql(myUid)+"' and _uid='"+escapeSql(fUid)
				+"' and _update_time<=datetime('"+sj+"','-7 day')");
	}

}
