/*
 * Keeps the in-memory, observable list of notification rows for the launch screen and mirrors
 * friend-message and temporary-chat rows into the alarm history database. getAlarms builds the
 * list lazily: it adds the help and Q&A system rows first, then pushes the current user's stored
 * rows in at position 0. Incoming events go through add-or-update methods. These look up an
 * existing row by type and user uid, add to its unread count, move it to the top and persist it,
 * or else create a new row at the top. A separate LatestAlarm holds one most-recent temp-chat
 * summary and pushes changes to a single Observer. The static helpers reach the live list through
 * the launch service object held by MyApplication.
 */
package com.obvitia.rainbowchat.logic.launch.alarms;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.db.logic.AlarmHistoryDao;
import com.obvitia.rainbowchat.db.logic.ChatMsgDao;
import com.obvitia.rainbowchat.dto.TempChatMsgDTO;
import com.obvitia.rainbowchat.dto.TextMessage;
import com.obvitia.rainbowchat.locale.BitmapUtils;
import com.obvitia.rainbowchat.logic.chat.render.ChatMessageHelper;
import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;
import com.obvitia.rainbowchat.logic.launch.AlarmsActivity;
import com.obvitia.rainbowchat.logic.tchat.TempChatMessages;
import com.selsatec.android.ArrayListObservable;
import com.selsatec.epc.common.util.ValueUtil;
import com.google.gson.Gson;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Observer;

/**
 * {@link AlarmsActivity.AlarmItem}对象工厂方法类。
 */
public class AlarmsProvider
{
	private static final String TAG = AlarmsProvider.class.getSimpleName();
	/**
	 * Used both as the source of string resources and as the Context for the DAOs; addHelpAlarm,
	 * addQnaAlarm and addTempChatAlarm do nothing while it is null.
	 */
	private Application application = null;
	// 可被观察的通知列表数据
	private ArrayListObservable<AlarmsActivity.AlarmItem> alarmList = null;

	/**
	 * Created eagerly, one per provider, independent of the row list.
	 */
	private LatestAlarm latestAlarm = new LatestAlarm();

	public AlarmsProvider(Application application)
	{
		this.application = application;
	}

	/**
	 * Every insertion into the list goes through here; isShock is forwarded unchanged to the
	 * observable list.
	 */
	private AlarmsActivity.AlarmItem insertAlarm(int index, AlarmsActivity.AlarmItem alarm, boolean isShock)
	{
		getAlarms().add(index, alarm, isShock);
		return alarm;
	}

	/**
	 * Only builds a type 1 row, with the count stored as a string in the flag; the caller decides
	 * where it goes in the list.
	 */
	public static AlarmsActivity.AlarmItem buildAddFriendAlarm(Context context, RosterElementEntity re, int addFriendNotifyCount)
	{
		AlarmsActivity.AlarmItem alarm = new AlarmsActivity.AlarmItem();
		alarm.setType(1);
		alarm.setTitle2(context.getString(R.string.alarms_provider_add_friend_chk_title));
		alarm.setMessage(MessageFormat.format(context.getString(R.string.alarms_provider_add_friend_chk_message), re.getNickname()));
		alarm.setDate(BitmapUtils.getCurrentDate());
		alarm.setFlagNum("" + addFriendNotifyCount);
		alarm.setExtra(re);

		return alarm;
	}

	/**
	 * If no temp-chat row exists for this uid, the index is -1 and deleteAlarm only logs a
	 * warning. The friend row is then still added. Chat messages are kept (andTheMessages is
	 * false) because the conversation carries on as a friend chat.
	 */
	public static void notifyFriendAdded(Context context, RosterElementEntity re)
	{
		if(re != null)
		{
			// 找到临时聊天记录的位置
			int addTempALarmIndex = MyApplication.getInstance(context).getLaunchService().findTempChatAlarmIndex(re.getUser_uid());
			// 删除临时聊天提示数据（因为该临时聊天已被"升级"为普通好友关系啦）
			MyApplication.getInstance(context).getLaunchService().deleteAlarm(context, addTempALarmIndex, true, false);

			// 增加好友添加成功的消息（今后，双方就可以聊天啦）
			MyApplication.getInstance(context).getLaunchService().addFriendMessageAlarm(re, re.getNickname() + "已是您的好友了，点击开始聊天吧...", 0);
		}
	}

	/**
	 * Passes 0 as the increase, so an existing row keeps its unread count and only gets new text
	 * and date and moves to the top.
	 */
	public static void notifyNewMessage(Context context, RosterElementEntity re, String message, int messageType)
	{
		// 根据消息类型生成提示文本
		String dealString = ChatMessageHelper.describeMessageType(context, message, messageType);
		// 在"通知"列表中显示此人发来的最新的一条聊天内容
		MyApplication.getInstance(context).getLaunchService().addFriendMessageAlarm(re, dealString, 0);
	}

	/**
	 * Does nothing when there is no logged-in user; load errors are logged and swallowed, so the
	 * list then holds only the system rows.
	 */
	private void loadAlarms(Context context, ArrayListObservable<AlarmsActivity.AlarmItem> list)
	{
		if(list != null)
		{
			RosterElementEntity currentUser = MyApplication.getInstance(context).getCurrentUser();
			if(currentUser != null)
	        {
				AlarmHistoryDao alarmDao = null;
				try
				{
					alarmDao = AlarmHistoryDao.getInstance(context);
		    		alarmDao.open();
		    		ArrayList<AlarmsActivity.AlarmItem> alarmList = alarmDao.loadAlarms(currentUser.getUser_uid());
		    		if(alarmList != null && alarmList.size() > 0)
					{
						for (AlarmsActivity.AlarmItem alarm : alarmList)
						{
							// Each stored row goes to index 0, which reverses the loaded order and
							// places all of them above the system rows: loaded [A, B] over [Q&A,
							// help] gives [B, A, Q&A, help].
							list.add(0, alarm, false);
						}
					}
			    }
			    catch (Exception e)
				{
			    	Log.w(TAG, e);
			    }
			    finally
			    {
			    	if(alarmDao != null)
			    	{
			    		try{ alarmDao.close(); }catch(Exception eee){}
			    	}
			    }
	        }
		}
	}

	/**
	 * Used for temp-chat rows: it tries updateAlarm first and inserts only when no record was
	 * changed, so the same user pair never gets a second record through this path.
	 */
	private void persistAlarm(Context context, String to_user_uid, AlarmsActivity.AlarmItem alarm)
	{
		// 取出当前登录用户信息
		RosterElementEntity currentUser = MyApplication.getInstance(context).getCurrentUser();
		if(currentUser != null)
        {
			AlarmHistoryDao alarmDao = null;
			try
			{
				alarmDao = AlarmHistoryDao.getInstance(context);
	    		alarmDao.open();
	    		if(alarmDao.updateAlarm(currentUser.getUser_uid(), to_user_uid, alarm) <= 0)
	    		{
	    			alarmDao.insertAlarm(currentUser.getUser_uid(), to_user_uid, alarm);
	    		}
		    }
		    catch (Exception e)
			{
		    	Log.w(TAG, e);
		    }
		    finally
		    {
		    	if(alarmDao != null)
		    	{
		    		try{ alarmDao.close(); }catch(Exception eee){}
		    	}
		    }
        }
	}

	/**
	 * Requires a logged-in user, since the current user is dereferenced directly. The whole chat
	 * message is stored as JSON inside the DTO, the time is stamped with the current millis, and
	 * the row is added with no unread increase.
	 */
	public static void saveTempChatMessage(Context context, String fingerPrint, String messageType, String message
			, TextMessage chatMessage)
	{
		TempChatMsgDTO record = TempChatMessages.createDto(context, fingerPrint, messageType, message
				, MyApplication.getInstance(context).getCurrentUser().getUser_uid()
				, MyApplication.getInstance(context).getCurrentUser().getUser_mail()
				, new Gson().toJson(chatMessage));
		record.setHistory_time2(""+System.currentTimeMillis());

		MyApplication.getInstance(context).getLaunchService().addTempChatAlarm(record, 0);
	}

	public static boolean isSystemAlarmType(int alarm_type)
	{
		// 6 and 7 are the types given to the help and Q&A rows by addHelpAlarm and addQnaAlarm.
		return (alarm_type == 6 || alarm_type == 7);
	}

	/**
	 * Returns null when no type 1 row exists; addOrUpdateFriendAlarm relies on that null to create
	 * a new one.
	 */
	private AlarmsActivity.AlarmItem updateAddFriendAlarm(RosterElementEntity re, int addFriendNotifyCount, boolean isShock)
	{
		int index = findAddFriendAlarmIndex();
		AlarmsActivity.AlarmItem addFriendAlarm = null;

		// 如果提示列表中已经存在该数据，则更新它
		if (index != -1)
		{
			// 取出已有的加好友提示
			addFriendAlarm = getAlarms().getDataList().get(index);
			// 将其更新为显示最新的内容
			addFriendAlarm.setMessage(MessageFormat.format(application.getString(R.string.alarms_provider_add_friend_chk_message), re.getNickname()));
			// 更新日期、未处理数量、扩展数据
			addFriendAlarm.setDate(BitmapUtils.getCurrentDate());
			// The addition runs before the string concatenation: a flag of "2" plus 3 gives 5 and
			// is stored as "5".
			addFriendAlarm.setFlagNum(ValueUtil.toInt((Object) addFriendAlarm.getFlagNum()) + addFriendNotifyCount + "");
			addFriendAlarm.setExtra(re);

			// 先删除旧的
			getAlarms().remove(index, false);
			// 添加新的
			addFriendAlarm = this.addAlarmWithFlag(addFriendAlarm, isShock);
		}

		return addFriendAlarm;
	}

	/**
	 * Clears the count in place and returns the same object; null passes through as null.
	 */
	public static AlarmsActivity.AlarmItem markAlarmRead(AlarmsActivity.AlarmItem moa)
	{
		if(moa != null)
		{
			moa.setFlagNum("0");
		}
		return moa;
	}

	/**
	 * Used for friend-message rows: replaceAlarm first, and addAlarm only when no record was
	 * affected.
	 */
	private void persistAlarmUpdate(Context context, String to_user_uid, AlarmsActivity.AlarmItem alarm)
	{
		// 取出当前登录用户信息
		RosterElementEntity currentUser = MyApplication.getInstance(context).getCurrentUser();
		if(currentUser != null)
        {
			AlarmHistoryDao alarmDao = null;
			try
			{
				alarmDao = AlarmHistoryDao.getInstance(context);
	    		alarmDao.open();
	    		if(alarmDao.replaceAlarm(currentUser.getUser_uid(), to_user_uid, alarm) <= 0)
	    		{
	    			alarmDao.addAlarm(currentUser.getUser_uid(), to_user_uid, alarm);
	    		}
		    }
		    catch (Exception e)
			{
		    	Log.w(TAG, e);
		    }
		    finally
		    {
		    	if(alarmDao != null)
		    	{
		    		try{ alarmDao.close(); }catch(Exception eee){}
		    	}
		    }
        }
	}

	/**
	 * Moves the row to the top through addAlarm, which always passes isShock true. It persists on
	 * every update, even when increaseCount is 0.
	 */
	private boolean updateFriendMessageAlarm(RosterElementEntity re, String messageContentStr, int increaseCount)
	{
		// 来消息的好友在消息提示列表中的位置
		int index = findFriendAlarmIndex(re.getUser_uid());
		// 如果提示列表中已经存在该数据，则更新它
		if (index != -1)
		{
			// 取出已有的好友消息提示
			AlarmsActivity.AlarmItem alarm = getAlarms().getDataList().get(index);
			// 将其更新为显示最新的内容
			alarm.setMessage(messageContentStr);
			// 更新日期、未处理数量、扩展数据
			alarm.setDate(BitmapUtils.getCurrentDate());
			alarm.setFlagNum(ValueUtil.toInt((Object) alarm.getFlagNum()) + increaseCount + "");
			alarm.setExtra(re);
			// 调整到最顶层
			getAlarms().remove(index, false);
			this.addAlarm(alarm);

			// 需要更新到数据库中
			this.persistAlarmUpdate(application, re.getUser_uid(), alarm);

			return true;
		}
		// 找不到该好友的记录则返回
		return false;
	}

	/**
	 * Unlike the friend path, the date comes from the record's own history time, not from the
	 * current time.
	 */
	private boolean updateTempChatAlarm(TempChatMsgDTO record, int addUnreadCount)
	{
		// 临时聊天记录在消息提示列表中的位置
		int index = findTempChatAlarmIndex(record.getUser_uid());
		// 如果提示列表中已经存在该数据，则更新它
		if (index != -1)
		{
			// 取出已有的陌生人消息提示
			AlarmsActivity.AlarmItem alarm = getAlarms().getDataList().get(index);
			// 将其更新为显示最新的内容
			alarm.setMessage(ChatMessageHelper.describeMessage(application, record.getMsg_content()));
			// 更新日期、未处理数量、扩展数据
			alarm.setDate(record.getHistoryTime2ForDefaultTimeZone());
			alarm.setFlagNum(ValueUtil.toInt((Object) alarm.getFlagNum()) + addUnreadCount + "");
			alarm.setExtra(record);	// 更新"最近一条聊天记录"数据
			// 调整到最顶层
			getAlarms().remove(index, false);
			this.addAlarm(alarm);

			// 需要更新到数据库中
			this.persistAlarm(application, record.getUser_uid(), alarm);

			return true;
		}
		// 找不到临时聊天的记录则返回
		return false;
	}

	private int findTempChatAlarmIndex(String for_user_uid)
	{
		for(int i = 0; i < getAlarms().getDataList().size(); i++)
		{
			// 取出当前item
			AlarmsActivity.AlarmItem item = getAlarms().getDataList().get(i);
			// The cast assumes every type 8 row carries a TempChatMsgDTO as its extra, which
			// addTempChatAlarm guarantees. Only the first match is returned.
			if(item.getType() == 8 && ((TempChatMsgDTO)item.getExtra()).getUser_uid().equals(for_user_uid))
			{
				return i;
			}
		}

		return -1;
	}

	private int findFriendAlarmIndex(String for_user_uid)
	{
		for(int i = 0; i < getAlarms().getDataList().size(); i++)
		{
			// 取出当前item
			AlarmsActivity.AlarmItem item = getAlarms().getDataList().get(i);
			// Type 4 rows carry a RosterElementEntity extra, as set by addFriendMessageAlarm and
			// updateFriendMessageAlarm.
			if(item.getType() == 4 && ((RosterElementEntity)item.getExtra()).getUser_uid().equals(for_user_uid))
			{
				return i;
			}
		}

		return -1;
	}

	/**
	 * Runs while getAlarms is still building the list, so both system rows exist before stored
	 * rows are loaded above them.
	 */
	private void initAlarms()
	{
		this.addHelpAlarm();
		this.addQnaAlarm();
	}

	private int findAddFriendAlarmIndex()
	{
		for(int i = 0; i < getAlarms().getDataList().size(); i++)
		{
			// 取出当前item
			AlarmsActivity.AlarmItem alarm = getAlarms().getDataList().get(i);
			// There is at most one add-friend row to find, since the update path reuses it instead
			// of adding another.
			if(alarm.getType() == 1)
			{
				return i;
			}
		}
		return -1;
	}

	public AlarmsActivity.AlarmItem addOrUpdateFriendAlarm(RosterElementEntity re, int addFriendNotifyCount, boolean isShock)
	{
		AlarmsActivity.AlarmItem alarm = null;
		// A null entity yields null and leaves the list unchanged.
		if (re == null)
			return alarm;

		// 如果提示列表中已经存在该数据，则更新它
		alarm = updateAddFriendAlarm(re, addFriendNotifyCount, isShock);
        if(alarm == null)
		{
			alarm = buildAddFriendAlarm(application, re, addFriendNotifyCount);
			alarm = this.addAlarmWithFlag(alarm, isShock);
        }

		return alarm;
	}

	public AlarmsActivity.AlarmItem addAlarm(AlarmsActivity.AlarmItem alarm)
	{
		// All ordinary rows go to the top with isShock true.
		return this.insertAlarm(0, alarm, true);	// insert到list的第一条
	}

	public AlarmsActivity.AlarmItem addAlarmWithFlag(AlarmsActivity.AlarmItem alarm, boolean isShock)
	{
		return this.insertAlarm(0, alarm, isShock);
	}

	public ArrayListObservable<AlarmsActivity.AlarmItem> getAlarms()
	{
		if (alarmList == null)
		{
			// The field is assigned before initAlarms runs. This matters because addSystemAlarm
			// calls getAlarms again, which then returns this list instead of rebuilding it.
			alarmList = new ArrayListObservable<AlarmsActivity.AlarmItem>();

			// 添加一些默认的消息通知数据
			initAlarms();

			// 加载通知数据表中已存储的通知数据
			loadAlarms(application, alarmList);
		}
		return alarmList;
	}

	public void increaseUnreadCount(int index, int num)
	{
		if(this.isValidIndex(index))
		{
			AlarmsActivity.AlarmItem alarm = this.getAlarms().get(index);
			if(alarm != null)
			{
				// num may be negative. A flag of "2" with num -5 gives -3, which the next line
				// clamps to 0. This change lives only in memory.
				int totalCount = ValueUtil.toInt((Object) alarm.getFlagNum()) + num;
				// 为避免出现负数
				totalCount = totalCount<0?0:totalCount;
				alarm.setFlagNum(""+totalCount);
			}
		}
	}

	public void addSystemAlarm(int notifytype, String title, String message)
	{
		AlarmsActivity.AlarmItem alarm = new AlarmsActivity.AlarmItem();
		alarm.setType(notifytype);
		alarm.setTitle2(title);
		alarm.setMessage(message);
		alarm.setDate(BitmapUtils.getCurrentDate());

		// Inserts just before the last row, not at the end. In an empty list, help goes to 0,
		// giving [help]. Q&A then goes to index 0 (size 1 minus 1), giving [Q&A, help]. With [X,
		// Y, Z] a new row lands at index 2.
		this.insertAlarm(getAlarms().getDataList().size() > 0 ? getAlarms().getDataList().size() - 1 : 0, alarm, true);
	}

	public void removeAlarm(Context context, int position, boolean isShock)
	{
		// Deletes the row together with the chat history for that contact.
		deleteAlarm(context, position, isShock, true);
	}

	public void deleteAlarm(Context context, int position, boolean isShock, boolean andTheMessages)
	{
		// An out-of-range position only logs and leaves both the list and the database untouched.
		if(!this.isValidIndex(position))
		{
			Log.w(TAG, "无效的索引位置：index=" + position + "，实际上当前列表数据个数=" + getAlarms().getDataList().size());
			return;
		}

		// 要删除的行数据
		AlarmsActivity.AlarmItem alarm = getAlarms().getDataList().get(position);

		// 当前登陆用户对象
		RosterElementEntity currentUser = MyApplication.getInstance(context).getCurrentUser();

		// 仅普通好友消息或临时聊天消息时方需要删除数据库记录
		if(currentUser != null && alarm != null && (alarm.getType() == 4 || alarm.getType() == 8))
		{
			String friendUid = null;

			if(alarm.getType() == 4)
			{
				RosterElementEntity friend = (RosterElementEntity)alarm.getExtra();
				if(friend != null)
					friendUid = friend.getUser_uid();
			}
			else if(alarm.getType() == 8)
			{
				TempChatMsgDTO friend = (TempChatMsgDTO)alarm.getExtra();
				if(friend != null)
					friendUid = friend.getUser_uid();
			}

			// 对方uid有效时
			if(friendUid != null)
			{
				AlarmHistoryDao alarmDao = null;
				ChatMsgDao chatDao = null;
				try
				{
					alarmDao = AlarmHistoryDao.getInstance(context);
					alarmDao.open();

					// 普通好友消息：删除该好友的消息提示记录
					if (alarm.getType() == 4)
						alarmDao.deleteRosterAlarm( currentUser.getUser_uid(), friendUid);

					// 陌生人消息：删除该陌生人的消息提示记录
					else if (alarm.getType() == 8)
						alarmDao.deleteTempChatAlarm(currentUser.getUser_uid(), friendUid);

					if(andTheMessages)
					{
						chatDao = ChatMsgDao.getInstance(context);
						chatDao.open();

						// 清空聊天记录
						chatDao.deleteMessages(currentUser.getUser_uid(), friendUid);
					}
				}
				catch (Exception e)
				{
					// Database errors are logged and do not stop the row from being removed from
					// the list.
					Log.w(AlarmsActivity.class.getSimpleName(), e);
				}
				finally
				{
					try
					{
						if(alarmDao != null)
							alarmDao.close();

						if(andTheMessages && chatDao != null)
							chatDao.close();
					}
					catch(Exception ce){}
				}
			}
		}

		// 删除界面上的行数据
		getAlarms().remove(position, isShock);
	}

	public void setLatestTempChat(TempChatMsgDTO tcdto, int addUnreadCount)
	{
		if(application != null && tcdto != null)
		{
			AlarmsProvider.LatestAlarm latestAlarm = getLatestAlarm();
			// The new count builds on LatestAlarm's own count, not on any list row: a current 2
			// plus addUnreadCount 1 is stored as "3". The date is the current time.
			latestAlarm.setLatest(tcdto.getNickName(), ChatMessageHelper.describeMessage(application, tcdto.getMsg_content())
					, BitmapUtils.getCurrentDate()
					, tcdto.getUser_uid()
					, String.valueOf(latestAlarm.getUnreadCount() + addUnreadCount));
		}
	}

	/**
	 * Always adds a new type 3 row at the top, without looking for an existing one, and never
	 * persists it.
	 */
	public void addSceneCommandAlarm(RosterElementEntity re)
	{
		if(re != null)
		{
			AlarmsActivity.AlarmItem alarm = new AlarmsActivity.AlarmItem();
			alarm.setType(3);
			alarm.setTitle2(application.getString(R.string.alarms_provider_scence_cmd_title));
			alarm.setMessage(MessageFormat.format(application.getString(R.string.alarms_provider_scence_cmd_message), re.getNickname()));
			alarm.setDate(BitmapUtils.getCurrentDate());
			alarm.setExtra(re);

			this.addAlarm(alarm);
		}
	}

	/**
	 * unreadCount is both the increase applied to an existing row and the starting count of a new
	 * one.
	 */
	public void addFriendMessageAlarm(RosterElementEntity re, String messageContentStr, int unreadCount)
	{
		if(re == null)
			return;

		// 如果提示列表中已经存在该数据，则更新它
		boolean result = updateFriendMessageAlarm(re, messageContentStr, unreadCount);
		// 找不到该好友的记录
		if (!result)
		{
			AlarmsActivity.AlarmItem alarm = new AlarmsActivity.AlarmItem();
			alarm.setType(4);
			alarm.setTitle2(MessageFormat.format(application.getString(R.string.alarms_provider_message_say)
					, re.getNickname()));
			// 将最新消息部分初始化为最新刚到的一条聊天内容
			alarm.setMessage(messageContentStr);
			alarm.setDate(BitmapUtils.getCurrentDate());
			alarm.setFlagNum(unreadCount + "");
			alarm.setExtra(re);

			this.addAlarm(alarm);

			// 需要存储到数据库中
			this.persistAlarmUpdate(application, re.getUser_uid(), alarm);
		}
	}

	public void markTempChatAlarmRead(String user_uid)
	{
		// When there is no row, the index is -1, markAlarmReadAt returns null, and nothing is
		// written.
		int index = this.findTempChatAlarmIndex(user_uid);
		AlarmsActivity.AlarmItem alarm = this.markAlarmReadAt(index);// 清除未处理数量
		if(alarm != null)
		{
			// 同步更新到数据库中
			this.persistAlarm(application, user_uid, alarm);
		}
	}

	public int getFriendUnreadCount(String friend_uid)
	{
		// Returns 0 when the friend has no row.
		return getUnreadCountAt(findFriendAlarmIndex(friend_uid));
	}

	public AlarmsActivity.AlarmItem markAlarmReadAt(int index)
	{
		return this.isValidIndex(index) ? AlarmsProvider.markAlarmRead(this.getAlarms().get(index)) : null;
	}

	public AlarmsProvider.LatestAlarm getLatestAlarm()
	{
		return latestAlarm;
	}

	public void addTempChatAlarm(TempChatMsgDTO record, int addUnreadCount)
	{
		if(application == null || record == null)
			return;

		// 如果提示列表中已经存在该数据，则更新它
		boolean result = updateTempChatAlarm(record, addUnreadCount);
		// 找不到临时聊天的记录
		if (!result)
		{
			AlarmsActivity.AlarmItem alarm = new AlarmsActivity.AlarmItem();
			alarm.setType(8);
			// The " - nickname" suffix is added only when the nickname is not blank.
			alarm.setTitle2(application.getString(R.string.sns_friend_strange_message_form_title) + (ValueUtil.isBlank(record.getNickName(), true)?"":(" - "+record.getNickName())));
			// 将最新消息部分初始化为最新刚到的一条聊天内容
			alarm.setMessage(ChatMessageHelper.describeMessage(application, record.getMsg_content()));
			alarm.setDate(record.getHistoryTime2ForDefaultTimeZone());
			alarm.setFlagNum(addUnreadCount + "");
			alarm.setExtra(record);

			this.addAlarm(alarm);
			// 需要存储到数据库中
			this.persistAlarm(application, record.getUser_uid(), alarm);
		}
	}

	/**
	 * Adds a new type 2 row at the top each time; it is never persisted.
	 */
	public void addFriendRefusedAlarm(RosterElementEntity re)
	{
		if(re != null)
		{
			AlarmsActivity.AlarmItem alarm = new AlarmsActivity.AlarmItem();
			alarm.setType(2);
			alarm.setTitle2(application.getString(R.string.alarms_provider_add_friend_refuse_title));
			alarm.setMessage(MessageFormat.format(application.getString(R.string.alarms_provider_add_friend_refuse_message), re.getNickname()));
			alarm.setDate(BitmapUtils.getCurrentDate());
			alarm.setExtra(re);

			this.addAlarm(alarm);
		}
	}

	public int getUnreadCountAt(int index)
	{
		// Returns 0 for an out-of-range index or a null row.
		if(this.isValidIndex(index))
		{
			AlarmsActivity.AlarmItem alarm = this.getAlarms().get(index);
			if(alarm != null)
			{
				return ValueUtil.toInt((Object) alarm.getFlagNum());
			}
		}
		return 0;
	}

	/**
	 * Adds another Q&A row on each call; nothing checks for an existing one.
	 */
	public void addQnaAlarm()
	{
		if(application != null)
			addSystemAlarm(7, application.getString(R.string.main_alarms_list_view_qna_title), application.getString(R.string.app_name2) + application.getString(R.string.main_alarms_list_view_qna_text));
	}

	public void markFriendAlarmRead(String user_id)
	{
		AlarmsActivity.AlarmItem alarm = this.markAlarmReadAt(this.findFriendAlarmIndex(user_id));// 清除未处理数量
		if(alarm != null)
		{
			// 同步更新到数据库中
			persistAlarmUpdate(application, user_id, alarm);
		}
	}

	public void addHelpAlarm()
	{
		if(application != null)
			addSystemAlarm(6, application.getString(R.string.main_alarms_list_view_help_title), application.getString(R.string.main_alarms_list_view_help_text));
	}

	public boolean isValidIndex(int index)
	{
		// Any call triggers the lazy build and load of the list.
		return index >= 0 && index <= getAlarms().getDataList().size() - 1;
	}

	public void increaseAddFriendUnread(int additionalCount)
	{
		int index = this.findAddFriendAlarmIndex();
		// Does nothing when there is no add-friend row; the new count is not persisted.
		if(index != -1)
		{
			this.increaseUnreadCount(index, additionalCount);
		}
	}

	/**
	 * Inner class that keeps a single item, created on the first setLatest and reused after that.
	 * Its extra holds the user uid string rather than an entity.
	 */
	public class LatestAlarm
	{
		private AlarmsActivity.AlarmItem alarm = null;
		private Observer observer = null;

		private void notifyObserver()
		{
			// The observer gets null as the observable and the shared item as the argument.
			if(observer != null)
			{
				this.observer.update(null, alarm);
			}
		}

		public int getUnreadCount()
		{
			// Reads 0 before the first setLatest.
			return ValueUtil.toInt(alarm == null ? "0" : (Object) alarm.getFlagNum());
		}

		public void setLatest(String nickname, String message, String date, String userUid, String flagNumber)
		{
			if(alarm == null)
			{
				alarm = new AlarmsActivity.AlarmItem();
			}
			alarm.setTitle2(nickname);
			alarm.setMessage(message);
			alarm.setDate(date);
			alarm.setExtra(userUid);
			alarm.setFlagNum(flagNumber);

			this.notifyObserver();
		}
		public void setObserver(Observer observer)
		{
			// Only one observer is kept; a new call replaces the previous one.
			this.observer = observer;
		}

		public void clearUnread()
		{
			// Before the first setLatest this does nothing and does not notify.
			if(this.alarm != null)
			{
				this.alarm.setFlagNum("0");
				this.notifyObserver();
			}
		}
	}
}
