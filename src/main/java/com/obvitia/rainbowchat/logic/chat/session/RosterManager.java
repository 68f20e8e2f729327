/*
 * Holds the friend list as one observable list, replaced wholesale from a server query and
 * searched linearly by uid or numeric user id. The query is a blocking send to the default
 * service. refreshFromServer runs it on the caller's thread and RosterLoadTask runs it in the
 * background. On success the returned list becomes the roster and observers are notified with its
 * last element. A successful async load also starts offline-message synchronisation, and
 * single-entry edits insert, replace by uid or remove at an index.
 */
package com.obvitia.rainbowchat.logic.chat.session;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.ServiceRegistry;
import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;
import com.obvitia.rainbowchat.logic.launch.AlarmsActivity;
import com.selsatec.android.ArrayListObservable;
import com.selsatec.epc.core.dto.DataFromClient;
import com.selsatec.epc.core.dto.DataFromServer;

import java.util.ArrayList;

public class RosterManager
{
	private static final String tag = RosterManager.class.getSimpleName();

	private ArrayListObservable<RosterElementEntity> rosters = new ArrayListObservable<>();
	
	private void setRosters(ArrayList<RosterElementEntity> newList)
	{
		// Replaces the data without notifying, then notifies once with the last friend. For
		// example, a list of 3 notifies with index 2, while an empty list notifies nobody.
		this.rosters.setDataList(newList, false);
		if(this.rosters.getDataList().size() > 0)
		{
			// 以最后一个好友通知观察者
			this.rosters.notifyChanged(this.rosters.get(this.rosters.getDataList().size() - 1));
		}
	}

	/**
	 * The numeric ids are sent as given, with the login name as payload. The call waits for the
	 * server's reply.
	 */
	private DataFromServer fetchFromServer(Context context)
	{
		// 向服务端查询好友列表
		return ServiceRegistry.getInstance().getDefaultService()
                .sendToServer(DataFromClient.newInstance()
                                .setProcessorId(1008)
                                .setJobDispatchId(2)
                                .setActionId(7)
                                .setNewData(MyApplication.getInstance(context).getLoginName())
				);
	}


	/**
	 * Matching uses entity.getUser_uid().equals(uid), so a null uid returns null.
	 */
	public RosterElementEntity findByUid(String uid) {
		if (rosters != null) {
			for (RosterElementEntity entity : rosters.getDataList()) {
				if (entity.getUser_uid().equals(uid)) {
					return entity;
				}
			}
			return null;
		}
		return null;
	}

	/**
	 * With forRefresh the caller blocks on the server call. A failed refresh still returns the
	 * current, unchanged list.
	 */
	public ArrayListObservable<RosterElementEntity> getRosters(Context context, boolean forRefresh) {
		// 强制的获取数据时强制获取
		if (forRefresh) {
			refreshFromServer(context);
		}
		return this.rosters;
	}
	
	/**
	 * Calls offline() on each entry but sends no list notification itself.
	 */
	public void markAllOffline()
	{
		if(this.rosters != null)
		{
			for (RosterElementEntity r:rosters.getDataList())
			{
				r.offline();							
			}
		}
	}

	/**
	 * 往好友列表里插入一个好友：如果列表中已有该好友，则放到其原有
	 * 索引位置上，否则放到索引为i的位置上。
	 * 
	 * @param i 插入的索引位置
	 * @param re 将要插入的好友对象
	 */
	public void insertRoster(int i, RosterElementEntity re)
	{
		// For a uid already present, the new object replaces the old entry at the existing index.
		if(this.containsUid(re.getUser_uid()))
		{
			// remove(idx, false) avoids a notification, so observers see only the add. For
			// example, with uids [a,b,c], inserting a new b at 0 keeps it at index 1.
			int idx = this.indexOfUid(re.getUser_uid());
			this.rosters.remove(idx, false);
			this.rosters.add(idx, re);
		}
		else
			this.rosters.add(i, re);
	}
	
	/**
	 * 往好友列表最前面添加一个好友。
	 * 
	 * @param re 将要添加的好友对象
	 * @see #insertRoster(int, RosterElementEntity)
	 */
	public void addRoster(RosterElementEntity re)
	{
		this.insertRoster(0, re);
	}	
	
	/**
	 * 删除指定索引的好友，并通知观察者。
	 * 
	 * @param i 索引序号值
	 * @return true表示删除成功，否则false
	 */
	public boolean removeRosterAt(int i)
	{
		return this.tryRemoveRosterAt(i, true);
	}
	
	/**
	 * 删除指定索引的好友。
	 * 
	 * @param i 索引序号值
	 * @param notify 删除后是否通知观察者（界面一般注册为观察者，然后更新界面UI）
	 * @return true表示删除成功，否则false
	 * @see #removeRosterAt(int)
	 */
	public boolean tryRemoveRosterAt(int i , boolean notify)
	{
		// Success is judged only by remove returning a non-null element.
		RosterElementEntity re = this.rosters.remove(i, notify);

		return re != null;
	}

	/**
	 * 调用好友列表查询接口，并用结果替换当前好友列表。<br>
	 * 本方法为阻塞方法，且必须不能在UI线程里调用。
	 * 
	 * @param context 上下文对象
	 * @return true表示查询成功
	 */
	public boolean refreshFromServer(Context context)
	{
        boolean successed = false;
            DataFromServer rws = fetchFromServer(context);

            successed = rws != null && rws.isSuccess();
            // On failure the current roster stays as it was.
            if(successed)
                this.setRosters((ArrayList<RosterElementEntity>)rws.getReturnValue());

        return successed;
	}
	
	/**
	 * 当前在线的好友数.
	 * @return 当前在线的好友数.
	 */
	public int countOnline()
	{
		int count = 0;
		if(this.rosters != null)
		{
			for(RosterElementEntity re : this.rosters.getDataList())
			{	
				if(re.isOnline())
					count += 1;
			}
		}
		return count;
	}
	
	/**
	 * 从本地现有值中获取指定的好友信息（简单的查找）。
	 * 
	 * @param userId 指定好友的用户ID
	 * @return 好友信息，null表示它不是好友哦
	 */
	public RosterElementEntity findByUserId(int userId)
	{
		if(this.rosters != null)
		{
			for (RosterElementEntity r:rosters.getDataList())
			{
				if(r.getUser_id() == userId)
					return r;
			}
			
			return null;
		}
		return null;
	}
	
	/**
	 * 异步加载好友列表数据.
	 * @param cxt 上下文对象
	 */
	public void loadAsync(Context cxt)
	{
		// An empty String array is passed because fetchRosters ignores its parameters.
		new RosterLoadTask(cxt).execute(new String[0]);
	}	

	
	/**
	 * 判断当前数组里的好友信息中，是否包含指定的好友。
	 * 
	 * @param uid 指定的好友uid
	 * @return true表示包含指定的好友，否则false
	 */
	public boolean containsUid(String uid)
	{
		if(this.rosters != null)
		{
			for (RosterElementEntity r:rosters.getDataList())
			{
				if(r.getUser_uid().equals(uid))
					return true;
			}
			
			return false;
		}
		return false;
	}	
	
	
	
	/**
	 * 获得当前好友列表的大小（注意：该值包括下线好友）。
	 * 
	 * @return 好友列表的大小
	 */
	public int size2()
	{
		return this.rosters.getDataList().size();
	}
	
	/**
	 * 获得好友列表uid的索引序号。
	 * 
	 * @param uid 好友uid
	 * @return <0表示未找到指定uid的数据
	 */
	public int indexOfUid(String uid)
	{
		if(this.rosters != null)
		{
			for(int i = 0;i<this.rosters.getDataList().size();i++)
			{
				if(this.rosters.get(i).getUser_uid().equals(uid))
					return i;
			}
			
			return -1;
		}
		return -1;
	}
	
	/**
	 * 好友列表数据加载异步任务。<br>
	 * 加载成功后更新好友列表，并接着启动离线消息同步任务。
	 */
	public class RosterLoadTask extends AsyncTask
	{
		private Context context = null;
		
		public RosterLoadTask(Context context)
		{
			this.context = context;
		}

		@Override
		protected Object doInBackground(Object... params)
		{
			// The cast holds because loadAsync hands over a String[] as the whole varargs array.
			return fetchRosters((String[])params);
		}

		/**
		 * 本方法在UI线程里执行噢。
		 */
		@Override
		protected void onPostExecute(Object result)
		{
			DataFromServer rws = (DataFromServer)result;
			handleResult(rws);
		}
		protected DataFromServer fetchRosters(String... params)
		{
			return fetchFromServer(context);
		}

		protected void handleResult(DataFromServer result)
		{
			if(result != null && result.isSuccess())
			{
				ArrayList<RosterElementEntity> rs = (ArrayList<RosterElementEntity>)result.getReturnValue();
				if(rs != null && rs.size() > 0)
				{
					// A null or empty result skips this loop but still goes to setRosters.
					for(RosterElementEntity r : rs)
					{
						// 最近的值保存下来哦
						r.setLiveStatus(r.getLiveStatus());
					}
				}

				// This runs on the UI thread, so observers are notified here before the
				// offline-message sync starts.
				setRosters(rs);

				Log.d(tag, "好友列表读取成功，共有好友数："+rosters.getDataList().size());

				// 异步任务提交
				new AlarmsActivity.SyncOfflineMessagesTask(context).execute(new String[0]);
			}
			else
			{
				Log.e(tag,"好友列表从服务端获取失败.");
			}
		}
	}
}
