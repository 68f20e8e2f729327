/*
 * Keeps the home page message entries for each logged-in account in the alarms_history table,
 * using the insert2, update2, query2 and delete2 helpers from BaseTable. An AlarmItem is flattened
 * into columns, and its extra object is stored as Gson JSON. loadAlarms rebuilds the items and
 * picks the JSON target class from the stored type: 4 gives RosterElementEntity and 8 gives
 * TempChatMsgDTO. Updates and deletes select rows through SQL where clauses assembled from quoted
 * literals, which pass through escapeSql first. One instance is shared through getInstance.
 */
package com.obvitia.rainbowchat.db.logic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.obvitia.rainbowchat.db.BaseTable;
import com.obvitia.rainbowchat.dto.TempChatMsgDTO;
import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;
import com.obvitia.rainbowchat.logic.launch.AlarmsActivity.AlarmItem;
import com.selsatec.epc.common.util.ValueUtil;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 首页"消息"缓存。
 */
public class AlarmHistoryDao extends BaseTable
{
	private static final String TAG = AlarmHistoryDao.class.getSimpleName();
	
	/**
	 * Holds the single instance. Only the Context passed on the first getInstance call is ever
	 * used to build it.
	 */
	private static AlarmHistoryDao instance = null;
	
	private AlarmHistoryDao(Context context)
	{
		super(context);
	}

	/**
	 * 使用单例方式获得本类唯一实例。
	 * 
	 * @param context
	 * @return
	 */
	public static AlarmHistoryDao getInstance(Context context)
	{
		// Later calls return the existing instance and ignore their context argument.
		if(instance == null)
			instance = new AlarmHistoryDao(context);
		return instance;
	}
	
	@Override
	public int getTableId() {
		return 1;
	}
	
	@Override
	public String getTableName() {
		return "alarms_history";
	}
	
	@Override
	public String getShowName() {
		return "首页”消息“缓存";
	}

	/**
	 * 转义SQL字符串常量中的单引号。
	 */
	private static String escapeSql(String value) {
		// Doubles each single quote so the value can sit inside a '...' literal, so O'Neil becomes
		// O''Neil. A null value is returned unchanged.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Writes one row with every column set as given. insertAlarm always passes null for key2 and
	 * key3. The return value is whatever insert2 returns.
	 */
	private long insertRow(String _acount_uid, String key1, String key2, String key3, String  messageType, String  title, String  msgContent, String  date, String  flagNum,  String extraObjJson) {
		ContentValues cv = new ContentValues();
		cv.put("_acount_uid", _acount_uid);

		cv.put("key1", key1);
		cv.put("key2", key2);
		cv.put("key3", key3);

		cv.put("message_type", messageType);
		cv.put("title", title);
		cv.put("msg_content", msgContent);
		cv.put("date", date);
		cv.put("flag_num", flagNum);
		cv.put("extra_obj_json", extraObjJson);

		return super.insert2("alarms_history", null, cv);
	}

	/**
	 * Only the content columns change, while account, type and the non-null keys form the match.
	 * For uid "u1", type 4 and key1 "f9" the clause is _acount_uid='u1' and message_type='4' and
	 * key1='f9'. A null key adds no condition, so that column is ignored.
	 */
	private long updateRow(String _acount_uid, String title, String msgContent, String date, String flagNum, String extraObjJson, String messageType, String key1, String key2, String key3) {
		ContentValues cv = new ContentValues();
		cv.put("title", title);
		cv.put("msg_content", msgContent);
		cv.put("date", date);
		cv.put("flag_num", flagNum);
		cv.put("extra_obj_json", extraObjJson);


		StringBuilder whereClause =  new StringBuilder();
		whereClause.append("_acount_uid").append("='").append(escapeSql(_acount_uid)).append("'")
				.append(" and ").append("message_type").append("='").append(escapeSql(messageType)).append("'");


		if(key1 != null) {
			whereClause.append(" and ").append("key1").append("='").append(escapeSql(key1)).append("'");
		}
		if(key2 != null) {
			whereClause.append(" and ").append("key2").append("='").append(escapeSql(key2)).append("'");
		}
		if(key3 != null) {
			whereClause.append(" and ").append("key3").append("='").append(escapeSql(key3)).append("'");
		}

		return super.update2("alarms_history", cv, whereClause.toString());
	}

	/**
	 * The column order here is the index order that loadAlarms reads by position. extraCond is
	 * joined with " and ", so it must be a valid SQL fragment.
	 */
	private Cursor queryByAccount(String myUid, String extraCond) {
		return super.query2(
				new String[] {
					"message_type", "title", "msg_content", "date", "flag_num", "extra_obj_json"
				},
				"_acount_uid"+"='"+escapeSql(myUid)+"'"+(extraCond==null?"":(" and "+extraCond))
			);
	}

	/**
	 * 向首页消息缓存表中存入一条新的消息数据。
	 *
	 * @param myUid 当前登录者的uid（即logined account uid）
	 * @param msgKey1 消息的key1
	 * @param alarmMessageDto 实体数据
	 */
	public long addAlarm(String myUid, String msgKey1, AlarmItem alarmMessageDto) {
		return insertAlarm(myUid, msgKey1, alarmMessageDto);
	}

	/**
	 * 向首页消息缓存表中存入一条新的消息数据
	 *
	 * @param myUid 当前登录者的uid（即logined account uid）
	 * @param msgKey1 消息的key1
	 * @param alarmMessageDto 实体数据
	 */
	public long insertAlarm(String myUid, String msgKey1, AlarmItem alarmMessageDto) {
		if(alarmMessageDto != null) {
			// The type is stored as its decimal string, which is why the delete methods compare
			// message_type with '4' and '8'.
			return insertRow(myUid, msgKey1, null, null, String.valueOf(alarmMessageDto.getType()), alarmMessageDto.getTitle(), alarmMessageDto.getMessage(), alarmMessageDto.getDate(), alarmMessageDto.getFlagNum(), new Gson().toJson(alarmMessageDto.getExtra()));
		}

		// A null item writes nothing and returns -1.
		return -1;
	}

	/**
	 * 替换指定条件的首页消息缓存。
	 *
	 * @param myUid 当前登录者的uid（即logined account uid）
	 * @param msgKey1 消息的key1
	 * @param alarmMessageDto 实体数据
	 */
	public long replaceAlarm(String myUid, String msgKey1, AlarmItem alarmMessageDto)
	{
		return updateAlarm(myUid, msgKey1, alarmMessageDto);
	}

	/**
	 * 替换指定条件生成的alarm消息对象。
	 *
	 * @param myUid 当前登录者的uid（即logined account uid）
	 * @param msgKey1 消息的key1
	 */
	public long updateAlarm(String myUid, String msgKey1, AlarmItem alarmMessageDto) {
		// msgKey1 becomes the key1 match and key2 and key3 stay unconstrained. A null item returns
		// -1 without touching the table.
		return alarmMessageDto != null ? updateRow(myUid, alarmMessageDto.getTitle(), alarmMessageDto.getMessage(), alarmMessageDto.getDate(), alarmMessageDto.getFlagNum(), new Gson().toJson(alarmMessageDto.getExtra()), String.valueOf(alarmMessageDto.getType()), msgKey1, null, null) : -1;
	}


	/**
	 * 加载首页消息缓存。
	 *
	 * @param myUid 当前登录者的uid（即logined account uid）
	 * @return
	 */
	public ArrayList<AlarmItem> loadAlarms(String myUid) {
		ArrayList<AlarmItem> alarmList = new ArrayList<>();
		// "1=1" gives the " and " joiner a condition so the order-by clause can follow it. Rows
		// come back oldest first by _update_time.
		Cursor cursor = queryByAccount(myUid, " 1=1 order by _update_time asc");
		cursor.moveToFirst();
		while (cursor.isAfterLast() == false) {
			try {
				AlarmItem alarmMessageDto = new AlarmItem();
				// Null or non-numeric type text becomes 0. A type of 0 then falls into the warning
				// branch below, and extra stays unset.
				alarmMessageDto.setType(ValueUtil.toIntOr(cursor.getString(0), 0));
				alarmMessageDto.setTitle2(cursor.getString(1));
				alarmMessageDto.setMessage(cursor.getString(2));
				alarmMessageDto.setDate(cursor.getString(3));
				alarmMessageDto.setFlagNum(cursor.getString(4));

				String extraObjStr = cursor.getString(5);
				if (extraObjStr != null) {
					// Only types 4 and 8 have a known class for their JSON. Any other type keeps
					// the item but leaves extra unset.
					if(alarmMessageDto.getType() == 4) {
						RosterElementEntity ree = new Gson().fromJson(extraObjStr, RosterElementEntity.class);
						alarmMessageDto.setExtra(ree);
					} else if(alarmMessageDto.getType() == 8) {
						TempChatMsgDTO cmd = new Gson().fromJson(extraObjStr, TempChatMsgDTO.class);
						alarmMessageDto.setExtra(cmd);

					} else {
						Log.w(TAG, "【重要】未知的AlarmMessageDto的messageType="+alarmMessageDto.getType()+"(从本地DB中取出的)，请处理之！");
					}
				}

				alarmList.add(alarmMessageDto);
			} catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
			}
			cursor.moveToNext();
		}
		cursor.close();

		return alarmList;
	}

	/**
	 * 删除指定好友关于“好友请求”的缓存消息。
	 * @param myUid
	 * @param friend_uid
	 * @return
	 */
	public long deleteRosterAlarm(String myUid, String friend_uid) {
		// Removes the friend-request entries (type 4) whose key1 is that friend's uid, for this
		// account only.
		return super.delete2("alarms_history", "_acount_uid='"+escapeSql(myUid)
				+"' and message_type='4' and key1='"+escapeSql(friend_uid)+"'");
	}

	/**
	 * 删除指定用户关于“临时会话”的缓存消息。
	 * @param myUid
	 * @param friend_uid
	 * @return
	 */
	public long deleteTempChatAlarm(String myUid, String friend_uid) {
		// Same as deleteRosterAlarm, but for temporary-chat entries (type 8) keyed by key1.
		return super.delete2("alarms_history", "_acount_uid='"+escapeSql(myUid)
				+"' and message_type='8' and key1='"+escapeSql(friend_uid)+"'");
	}

}
