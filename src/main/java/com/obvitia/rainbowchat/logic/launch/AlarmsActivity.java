/*
 * Shows the alarm list screen: rows of AlarmItem from a list shared with the launch service, a
 * banner shown when the network is down, and a world-channel (BBS) summary panel. initViews binds
 * the adapter to the static alarmsObservable and registers observers on that list, on the
 * connection listener and on the latest-alarm holder. It then starts LoadAlarmsTask, which fetches
 * friend alarms in the background and merges them into the launch service before sending one
 * change notice. onDestroy detaches those observers so no update reaches a destroyed screen. A
 * long press stores the row index in selectedIndex, which the context menu's delete item then
 * reads. SyncOfflineMessagesTask is a static task that pulls offline messages and routes each one
 * to a roster chat or to the temporary-chat path.
 */
package com.obvitia.rainbowchat.logic.launch;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.Prefs;
import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.ServiceRegistry;
import com.obvitia.rainbowchat.dto.TempChatMsgDTO;
import com.obvitia.rainbowchat.dto.TextMessage;
import com.obvitia.rainbowchat.locale.BitmapUtils;
import com.obvitia.rainbowchat.logic.chat.session.RosterManager;
import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;
import com.obvitia.rainbowchat.logic.launch.alarms.AlarmsProvider;
import com.obvitia.rainbowchat.logic.more.avatar.AvatarPathResolver;
import com.obvitia.rainbowchat.logic.tchat.TempChatMessageSender;
import com.obvitia.rainbowchat.network.MessageReceiver;
import com.obvitia.rainbowcore.network.NetworkMonitor;
import com.selsatec.android.ArrayListObservable;
import com.selsatec.android.platf.std.DataLoadableActivity;
import com.selsatec.android.widget.ImageLoader;
import com.selsatec.android.widget.ItemListAdapter;
import com.selsatec.android.widget.util.WidgetUtils;
import com.selsatec.epc.common.util.ValueUtil;
import com.selsatec.epc.core.dto.DataFromClient;
import com.selsatec.epc.core.dto.DataFromServer;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Observer;

public class AlarmsActivity extends DataLoadableActivity {
	private static final String TAG = AlarmsActivity.class.getSimpleName();
	/**
	 * Set in onCreateContextMenu to the long-pressed row position and read by handleContextItem;
	 * it stays -1 until the first long press, and being static it is shared by every instance of
	 * the screen.
	 */
	private static int selectedIndex = -1;
	/**
	 * Static and assigned only while still null, so the first instance takes the list from the
	 * launch service and later instances reuse that same reference.
	 */
	private static ArrayListObservable<AlarmItem>alarmsObservable = null;
	
	/**
	 * Holds 1, the same menu item id that buildContextMenu adds and handleContextItem switches on,
	 * though both of those use the literal 1.
	 */
	private final int contextMenuDeleteId;
	
	public AlarmsActivity() {
		contextMenuDeleteId = 1;
	}
	
	/**
	 * Builds a request with processor 1008, dispatch 4 and action 7 that carries the login name,
	 * and returns the server's reply from sendToServer; LoadAlarmsTask calls it from
	 * doInBackground so it runs off the UI thread.
	 */
	public static DataFromServer fetchAlarms(Context context){
		return ServiceRegistry.getInstance().getDefaultService().sendToServer(DataFromClient.newInstance().setProcessorId(1008)
				.setJobDispatchId(4)
				.setActionId(7)
				.setNewData(MyApplication.getInstance(context).getLoginName()));
	}
	
	/**
	 * 告警信息的内容业务类。本类用于封装一个告警、消息或提醒的相关如标题、消息内容等。
	 */
	public static class AlarmItem {
		/**
		 * Chooses the row icon and avatar source in getView, and handleContextItem refuses to
		 * delete an item when AlarmsProvider.isSystemAlarmType accepts this value.
		 */
		private int type = 0;
		private String title = null;
		private String message = null;
		private String date = null;
		/**
		 * A count held as text; getView parses it with Integer.parseInt, so it must be numeric,
		 * while BbsAlarmHolder converts it with ValueUtil.toInt.
		 */
		private String flagNum = null;
		/**
		 * Its runtime type depends on the alarm: getView looks for a RosterElementEntity on types
		 * 2 and 4 and a TempChatMsgDTO on type 8, and BbsAlarmHolder casts it to a String user id.
		 */
		private Object extra = null;
		
		public int getType() {
			return type;
		}
		public void setType(int type) {
			this.type = type;
		}
		public void setExtra(Object extra) {
			this.extra = extra;
		}
		public void setTitle2(String title) {
			this.title = title;
		}
		public String getTitle() {
			return title;
		}
		public void setMessage(String message) {
			this.message = message;
		}
		public String getMessage() {
			return message;
		}
		public void setDate(String date) {
			this.date = date;
		}
		public String getDate() {
			return date;
		}
		public void setFlagNum(String flagNum) {
			this.flagNum = flagNum;
		}
		public String getFlagNum() {
			return flagNum;
		}
		public Object getExtra() {
			return extra;
		}
	}
	
	/**
	 * 清空在AlarmsActivity的initViews()中加入的各种观察者。
	 * <p>
	 * 本方法会在AlarmsActivity被destroy时调用，这样也就能保证一旦AlarmsActivity被destroy
	 * 就不会再有其它的观察者被通知到并还尝试做相关界面操作，如<code>adapter.notifyDataSetChanged()</code>等。
	 */
	private void clearObservers() {
		// The alarm list may be null here, so it is checked before its observer is cleared.
		ArrayListObservable<AlarmsActivity.AlarmItem> alarms = MyApplication.getInstance(this).getLaunchService().getAlarms();
		if (alarms != null)
			alarms.setObserver((Observer)null);
		
		// Removes the latest-alarm observer installed at the end of initViews.
		MyApplication.getInstance(this).getLaunchService().getLatestAlarm().setObserver(null);
	}
	
	/**
	 * 暂未用到的基类方法。
	 */
	@Override
	protected DataFromServer queryData(String... params) 
	{
		// Alarm loading goes through LoadAlarmsTask instead of this hook, so it returns no data.
		return null;
	}
	
	/**
	 * 暂未用到的基类方法。
	 */
	@Override
	protected void refreshToView(Object returnValue) 
	{	
	}

	/**
	 * 本方法中的所有自己创建的view必须在此进行初始化。
	 */
	@Override
	protected void initViews() 
	{	
		// Assigned before any getTitleBar() call below.
		this.titleBarId = R.id.main_alarms_list_titleBar;
		setContentView(R.layout.main_alarms_list_view);
		
		getTitleBar().getLeftBackButton().setVisibility(View.GONE);
		
		getTitleBar().getRightGeneralButton().setVisibility(View.VISIBLE);
		getTitleBar().getRightGeneralButton().setText("");
		getTitleBar().getRightGeneralButton().setBackgroundResource(R.drawable.main_alarms_head_right_btn);
		
		// Both views must be found before the adapter's first notifyDataSetChanged, which toggles
		// their visibility.
		this.noAlarmsLayout = (LinearLayout)findViewById(R.id.main_alarms_list_noAlarmsLL);
		this.alarmListView = (ListView)findViewById(R.id.main_alarms_list_listView);
		
		// Only the first instance fetches the list; later ones keep the existing static reference.
		if (alarmsObservable == null)
			alarmsObservable = MyApplication.getInstance(this).getLaunchService().getAlarms();
		
		adapter = new AlarmListAdapter(this);
		this.alarmListView.setAdapter(adapter);
		
		// The observer refreshes this adapter whenever the shared list changes; the direct
		// notifyDataSetChanged right after it applies the empty-state layout to the current
		// contents at once.
		AlarmsAdapterRefreshObserver oberver = new AlarmsAdapterRefreshObserver(this);
		alarmsObservable.setObserver(oberver);
		adapter.notifyDataSetChanged();

		// Long-pressing a row now calls onCreateContextMenu, which records the row before the
		// delete item appears.
		registerForContextMenu(alarmListView);
		
		setTitle(R.string.portal_activity_news);

		/** 加载告警数据 */
		loadAlarms();
		
		// NetFailHolder looks up its banner in the constructor, so the content view must already
		// be set; it shows the banner while NetworkMonitor reports no connection.
		netFailHolder = new NetFailHolder(this);
		
		// onDestroy resets this connection observer to null.
		MyApplication.getInstance(this).getConnectionManager().getConnectionListener().setConnectObserver(alarmsObserver);
		
		// Only finds views and binds the click listener; the panel's data is filled later through
		// bind.
		bbsHolder = new BbsAlarmHolder(this);
		
		// Cleared again in clearObservers when the screen is destroyed.
		AlarmsItemObserver alarmsItemObserver = new AlarmsItemObserver(this);
		MyApplication.getInstance(this).getLaunchService().getLatestAlarm().setObserver(alarmsItemObserver);
	}
	
	/**
	 * 消息列表适配器类。
	 */
	class AlarmListAdapter extends ItemListAdapter<AlarmItem>{
		/**
		 * Set from the long-pressed row in onCreateContextMenu; getView does not read it.
		 */
		protected int selectedPosition = -1;
		/** 图片异步加载引擎 */
		private ImageLoader imageLoader = null;
		
		/**
		 * 构造方法。
		 * 
		 * @param activity 本列表适配器所属的Activity
		 */
		public AlarmListAdapter(Activity activity)
		{
			super(activity, R.layout.main_alarms_list_item);
			// Avatars load asynchronously into the avatar directory for this activity.
			imageLoader = new ImageLoader(AvatarPathResolver.getAvatarDir(activity));
		}
		
		@Override
		protected ArrayList<AlarmsActivity.AlarmItem> initialItems() {
			// Rows come from the shared observable's data list, so changes made by the launch
			// service appear after the next notifyDataSetChanged.
			return alarmsObservable.getDataList();
		}
		
		public void setSelectedPosition(int position){
			this.selectedPosition = position;
		}
		
		public int getSelectedPosition(){
			return this.selectedPosition;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View rowView = convertView;
			// A row is inflated only when no recycled view is passed; every field below is set
			// again because a recycled row still shows the previous item's values.
			boolean createdNewView = convertView == null;
			AlarmItem item = this.items.get(position);
			
			boolean loadAvatar = false;
			String friendUid = null;
			String avatarFileName = null;
			
			if(createdNewView)
			{
				rowView = this.inflater.inflate(layoutId, null);
			}

			TextView titleView = (TextView)rowView.findViewById(R.id.main_alarms_list_item_titleView);
			TextView messgeView = (TextView)rowView.findViewById(R.id.main_alarms_list_item_msgView);
			TextView dateView = (TextView)rowView.findViewById(R.id.main_alarms_list_item_dateView);
			TextView flagNumView = (TextView)rowView.findViewById(R.id.main_alarms_list_item_flagNumView);
			ImageView iconView = (ImageView)rowView.findViewById(R.id.main_alarms_list_item_iconView);
			
			titleView.setText(item.getTitle());
			messgeView.setText(item.getMessage());
			dateView.setText(item.getDate());
			
			// The badge shows only for numeric text greater than zero: "3" shows "3", while null,
			// "" or "0" hides it.
			if(item.getFlagNum() != null && item.getFlagNum().length() > 0 
				&& Integer.parseInt(item.getFlagNum())  > 0)
			{
				flagNumView.setVisibility(View.VISIBLE);
				flagNumView.setText(item.getFlagNum());
			}
			else
				flagNumView.setVisibility(View.GONE);
			
			// Only type 8 rows get an observer for later avatar updates; other rows pass null.
			TempChatAvatarObserver avatarObserver = null;
			// Types 2 and 4 first get a type icon, then an avatar request when the extra is a
			// roster entry whose get_ex5 file name is not blank.
			if(item.getType() == 2 
					|| item.getType() == 4)
			{
				if(item.getType() == 2)
					iconView.setImageResource(R.drawable.main_alarms_sns_addfrienderror_message_icon);
				else if(item.getType() == 4)
					iconView.setImageResource(R.drawable.main_alarms_chat_message_icon);
					
				if(item.getExtra() instanceof RosterElementEntity)
				{
					RosterElementEntity rs = (RosterElementEntity)item.getExtra();
					avatarFileName = (String)rs.get_ex5();
					// A blank file name leaves loadAvatar false, so the type icon stays.
					if(!ValueUtil.isBlank(avatarFileName, true))
					{
						loadAvatar = true;
						friendUid = rs.getUser_uid();
					}
				}
			}
			else if(item.getType() == 8)
			{
				iconView.setImageResource(R.drawable.main_alarms_tenpchat_message_icon);
					
				if(item.getExtra() instanceof TempChatMsgDTO)
				{
					loadAvatar = true;
					TempChatMsgDTO rs = (TempChatMsgDTO)item.getExtra();
					friendUid = rs.getUser_uid();
					avatarFileName = rs.getUserAvatarFileName();
					avatarObserver = new TempChatAvatarObserver(this, rs);
				}
			}
			else
			{
				// The remaining types get a fixed icon only; any type not listed falls back to the
				// system message icon.
				if(item.getType() == 1)
					iconView.setImageResource(R.drawable.main_alarms_sns_addfriendreject_message_icon);
				else if(item.getType() == 3)
					iconView.setImageResource(R.drawable.main_alarms_chat_message_icon);
				else if(item.getType() == 6)
					iconView.setImageResource(R.drawable.icon);
				else if(item.getType() == 7)
					iconView.setImageResource(R.drawable.icon);
				else
					iconView.setImageResource(R.drawable.main_alarms_system_message_icon);
			}
			
			
			// The type icon set above stays when the loader returns no bitmap at once; the
			// callback and observer handle a bitmap that arrives later, requested at 100 by 100.
			if(loadAvatar && friendUid != null)
			{
				Bitmap avatarBitmap = imageLoader.loadBitmapWithObserver(iconView
						, AvatarPathResolver.getAvatarUrl(context, friendUid)
						, avatarFileName, new AlarmsTempChatAvatarCallback(this)
						, avatarObserver, 100, 100);
				if(avatarBitmap != null)
					iconView.setImageBitmap(avatarBitmap);
			}

			return rowView;
		}
		
		@Override
		public void notifyDataSetChanged(){
			super.notifyDataSetChanged();
			// Overridden so each data refresh also switches between the empty-state layout and the
			// list, e.g. zero items show noAlarmsLayout and hide alarmListView.
			if(this.getCount() <=0 )
			{
				noAlarmsLayout.setVisibility(View.VISIBLE);
				alarmListView.setVisibility(View.GONE);
			}
			else
			{
				noAlarmsLayout.setVisibility(View.GONE);
				alarmListView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * 本方法中的UI事件监听器初始化操作。
	 */
	@Override
	protected void initListeners()
	{
		// Row clicks and the right title-bar button each get their own listener class.
		this.alarmListView.setOnItemClickListener(new AlarmsItemClickListener(this));
		getTitleBar().getRightGeneralButton().setOnClickListener(new AlarmsActionClickListener(this));
	}
	
	
	//------------------ 后面是一些用于本界面中的各功能函数 -------------------------------------
	
	/**
	 * 【模板方法】构建context菜单项:
	 * <ul>
	 *   <li>构建一个“删除”按钮</li>
	 * </ul>
	 * 
	 * @param menu 用于创建context菜单项的menu对象
	 */
	protected void buildContextMenu(Menu menu)
	{
		// Group 0, item id 1, order 0; id 1 is the case handleContextItem handles as delete.
		menu.add(0, 1, 0, getResourceString(R.string.general_delete));
	}

	/**
	 * 【模板方法】处理context菜单项事件。
	 * 
	 * @param item 待处理的MenuItem事件对象
	 */
	protected void handleContextItem(MenuItem item)
	{
		switch (item.getItemId())
		{
			// 删除
			case 1: 
				// Uses the index saved by the last long press; system alarm types only show an
				// info toast, while any other type is removed through the launch service with that
				// index and true.
				AlarmItem alarmItem = alarmsObservable.getDataList().get(selectedIndex);
				if(alarmItem != null && AlarmsProvider.isSystemAlarmType(alarmItem.getType()))
					WidgetUtils.showToast(this, getString(R.string.main_alarms_list_view_cant_delete_systemdefine), WidgetUtils.ToastType.INFO);
				else
					MyApplication.getInstance(this).getLaunchService().removeAlarm(this, selectedIndex, true);
				break;

			default:
				break;
		}
	}
	
	private ListView alarmListView;
	private LinearLayout noAlarmsLayout = null;
	AlarmListAdapter adapter;
	
	/**
	 * 当没有网络的信息显示。
	 */
	static class NetFailHolder
	{
		Activity activity = null;
		private ViewGroup netFailLayout = null;
		
		public NetFailHolder(Activity activity)
		{
			// findViews must run first, because bindListeners and updateVisibility both use
			// netFailLayout.
			this.activity = activity;
			findViews();
			bindListeners();
			updateVisibility();
		}
		
		private void findViews()
		{
			netFailLayout = (ViewGroup)this.activity.findViewById(R.id.main_alarms_list_netFaildRL);
		}
		
		private void bindListeners()
		{
			// Tapping the banner is handled by AlarmsSettingsClickListener.
			netFailLayout.setOnClickListener(new AlarmsSettingsClickListener(this));
		}
		
		public void updateVisibility()
		{
			// The banner is visible only while NetworkMonitor reports no connection.
			boolean isNetworkReady = NetworkMonitor.getInstance().isConnected();
			if(!isNetworkReady)
				netFailLayout.setVisibility(View.VISIBLE);
			else
				netFailLayout.setVisibility(View.GONE);
		}
	}
	NetFailHolder netFailHolder = null;
	
	/**
	 * Built with this instance during field initialization; initViews installs it as the
	 * connection observer and onDestroy removes it.
	 */
	private Observer alarmsObserver = new AlarmsRefreshObserver(this);

	
	/**
	 * 从服务端加载告警列表的异步任务。
	 */
	public class LoadAlarmsTask extends AsyncTask
	{
		private Context context = null;
		
		public LoadAlarmsTask(Context context)
		{
			this.context = context;
		}

		protected DataFromServer requestAlarms(String... params)
		{	
			// Runs from doInBackground, so the network call stays off the UI thread.
			return fetchAlarms(context);
		}
		
		@SuppressWarnings("unchecked")
		protected void applyAlarms(DataFromServer d)
		{
			// A null or unsuccessful reply leaves the alarm list unchanged.
			if(d != null && d.isSuccess())
			{
				ArrayList<RosterElementEntity> newAlarmsList = (ArrayList<RosterElementEntity>)d.getReturnValue();
				if(newAlarmsList != null && newAlarmsList.size() > 0)
				{
					AlarmItem lastAlarmItem = null;
					for(RosterElementEntity re : newAlarmsList)
					{
						// Each entry is merged as type 1 with false; one notifyChanged after the
						// loop, carrying the last returned item, covers the whole batch.
						lastAlarmItem = MyApplication.getInstance(context).getLaunchService().addOrUpdateFriendAlarm(re, 1, false);
					}
					
					MyApplication.getInstance(context).getLaunchService().getAlarms().notifyChanged(lastAlarmItem);
				}
			}
		}
		@Override
		protected Object doInBackground(Object... params)
		{
			// loadAlarms passes new String[0], which the raw execute receives as the params array
			// itself, so this cast succeeds.
			return requestAlarms((String[])params);
		}
		@Override
		protected void onPostExecute(Object result)
		{
			applyAlarms((DataFromServer)result);
		}
	}
	protected void loadAlarms()
	{
		LoadAlarmsTask task = new LoadAlarmsTask(this);
		// No parameters: the request needs only the login name, which fetchAlarms reads itself.
		task.execute(new String[0]);
	}
	
	
	
	public static class SyncOfflineMessagesTask extends AsyncTask
	{
		private Context context = null;
		
		public SyncOfflineMessagesTask(Context context)
		{
			this.context = context;
		}

		/**
		 * params[0], when given, is the latest message time sent as old data; without it old data
		 * is null. The request uses processor 1008, dispatch 4, action 8 and the current user's
		 * uid.
		 */
		protected DataFromServer requestOfflineMessages(String... params)
		{
			String lastestMsgTime = null;
			if(params != null && params.length > 0)
				lastestMsgTime = params[0];
			
			return ServiceRegistry.getInstance().getDefaultService().sendToServer(DataFromClient.newInstance().setProcessorId(1008)
					.setJobDispatchId(4)
					.setActionId(8)
					.setNewData(MyApplication.getInstance(context).getCurrentUser().getUser_uid())
					.setOldData(lastestMsgTime != null ? lastestMsgTime : null));
		}
		
		@SuppressWarnings("unchecked")
		protected void dispatchMessages(DataFromServer d)
		{
			if(d != null && d != null && d.isSuccess())
			{
				ArrayList<TempChatMsgDTO> result = (ArrayList<TempChatMsgDTO>)d.getReturnValue();
				if(result != null && result.size() > 0)
				{
					for(TempChatMsgDTO tdto : result)
					{
						// The roster manager is fetched for each message; when it is null, every
						// message takes the temporary-chat path.
						RosterManager rosterManager = MyApplication.getInstance(context).getChatService();
						// Senders found in the roster open through MessageReceiver with the
						// message's type and its time in the default time zone.
						if(rosterManager !=null && rosterManager.containsUid(tdto.getUser_uid()))
						{
							RosterElementEntity re = rosterManager.findByUid(tdto.getUser_uid());
							MessageReceiver.openChatWithMsgType(context,  re, tdto.getMsg_content(), tdto.getHistoryTime2ForDefaultTimeZone(), false, false, tdto.getMsg_type());
						}	
						else
						{
							// For senders not in the roster, the content is replaced by the Gson
							// JSON of a TextMessage built from the two uids, the original content
							// and the type, then handed to TempChatMessageSender.
							TextMessage fm = new TextMessage(tdto.getUser_uid(), tdto.getFriend_user_uid(), tdto.getMsg_content(), tdto.getMsg_type());
							Gson gson = new Gson();
							String msgContentToBeJson = gson.toJson(fm);
							tdto.setMsg_content(msgContentToBeJson);
							TempChatMessageSender.receiveMessage(context, tdto, false, false, false);
						}	
					}
				}
			}
		}
		@Override
		protected Object doInBackground(Object... params)
		{
			return requestOfflineMessages((String[])params);
		}
		@Override
		protected void onPostExecute(Object result)
		{
			dispatchMessages((DataFromServer)result);
		}
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item){
		handleContextItem(item);
		// Returns true so the selection counts as handled.
		return true;
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo)
	{
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		// The position is saved before the menu is built, because handleContextItem reads
		// selectedIndex after the user picks an item.
		selectedIndex = info.position;
		adapter.setSelectedPosition(info.position);
		
		/** 构建context菜单项 */
		this.buildContextMenu(menu);

		super.onCreateContextMenu(menu, v, menuInfo);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Returning false means no options menu is shown.
		return false;
	}
	
	@Override
	public void onBackPressed()
	{
		// Back asks LoginActivity.confirmExit instead of only closing this screen.
		LoginActivity.confirmExit(this);
	}
	
	@Override
	protected void onDestroy() {		
		// Observers are detached before super.onDestroy so no callback updates views of a
		// destroyed screen.
		MyApplication.getInstance(this).getConnectionManager().getConnectionListener().setConnectObserver(null);
		
		this.clearObservers();
		super.onDestroy();
	}
	
	/**
	 * 【模板方法】onResume()函数是Activity的显处理声明周期回调函数。
	 */
	@Override
	protected void onResume()
	{
	 	super.onResume();
	 	
	 	// Each return to the screen redraws the list and its empty state, and bbsHolder.refresh
	 	// updates the silence icon from preferences.
	 	adapter.notifyDataSetChanged();

	 	bbsHolder.refresh();
	}
	
	/**
	 * 订阅的世界频道的告警信息展示Holder。
	 */
	static class BbsAlarmHolder
	{
		Activity activity = null;
		
		private ViewGroup container = null;
		private ViewGroup alarmLayout = null;
		private ViewGroup hintLayout = null;
		private ImageView headIconView = null;
		private TextView dateView = null;
		private TextView flagNumView = null;
		private TextView titleView = null;
		private TextView msgView = null;
		private ImageView silenceIconView = null;
		
		protected ImageLoader imageLoader = null;
		
		public BbsAlarmHolder(Activity activity)
		{
			this.activity = activity;
			
			imageLoader = new ImageLoader(AvatarPathResolver.getAvatarDir(activity), 1024);
			
			findViews();
			bindListeners();
		}
		
		Bitmap roundCorners(Bitmap bitmap) 
		{
			Bitmap finalAvatarBitmap = null;
			if(bitmap != null)
			{
				try
				{
					// Rounds with radius 2.0f; on OutOfMemoryError it shows a warning toast, logs,
					// and returns null so bind shows the default avatar.
					finalAvatarBitmap  = BitmapUtils.toRoundCorner(bitmap, 2.0f);//带圆角的bitmap
				}
				catch (OutOfMemoryError e)
				{
					WidgetUtils.showToast(activity, "世界频道中处理用户头像变圆角时因内存不足而没有继续。", WidgetUtils.ToastType.WARN);
					Log.w(TAG, e);
				}
			}
			return finalAvatarBitmap;
		}
		
		private void findViews()
		{
			this.container = (ViewGroup)activity.findViewById(R.id.main_alarms_bbs_layout);
			this.alarmLayout = (ViewGroup)activity.findViewById(R.id.main_alarms_bbs_message_alarmRL);
			this.hintLayout = (ViewGroup)activity.findViewById(R.id.main_alarms_bbs_click_hintRL);
			this.headIconView = (ImageView)activity.findViewById(R.id.main_alarms_bbs_message_alarm_headIconView);
			this.dateView = (TextView)activity.findViewById(R.id.main_alarms_bbs_message_alarm_dateView);
			this.flagNumView = (TextView)activity.findViewById(R.id.main_alarms_bbs_message_alarm_flagNumView);
			this.titleView = (TextView)activity.findViewById(R.id.main_alarms_bbs_message_alarm_titleView);
			this.msgView = (TextView)activity.findViewById(R.id.main_alarms_bbs_message_alarm_msgView);
			this.silenceIconView = (ImageView)activity.findViewById(R.id.main_alarms_bbs_silenceImageView);
		}
		
		private void showAlarmLayout(boolean show)
		{
			// Exactly one of the alarm layout and the click hint is visible at a time.
			if(show)
			{
				this.alarmLayout.setVisibility(View.VISIBLE);
				this.hintLayout.setVisibility(View.GONE);
			}
			else
			{
				this.alarmLayout.setVisibility(View.GONE);
				this.hintLayout.setVisibility(View.VISIBLE);
			}
		}
		
		private void bindListeners()
		{
			this.container.setOnClickListener(new AlarmsBbsChatClickListener(this));
		}
		
		private void updateSilenceIcon()
		{
			// When BBS message tones are off in Prefs the silence icon shows, otherwise the member
			// icon.
			if(!Prefs.isBbsMessageTone(activity))
				this.silenceIconView.setImageResource(R.drawable.bbs_chatting_layout_silence_icon);
			else
				this.silenceIconView.setImageResource(R.drawable.bbs_chatting_layout_member_icon);
		}
		
		/**
		 * 刷新界面显示。
		 */
		private void refresh()
		{
			updateSilenceIcon();
		}

		/**
		 * 绑定数据到界面上。
		 * 
		 * @param bbsChatItem 要显示的告警信息，为null时显示点击提示
		 */
		public void bind(AlarmItem bbsChatItem)
		{
			if(bbsChatItem != null)
			{
				this.dateView.setText(bbsChatItem.getDate());
				this.flagNumView.setText(bbsChatItem.getFlagNum());
				this.titleView.setText(bbsChatItem.getTitle());
				this.msgView.setText(bbsChatItem.getMessage());
				
				// ValueUtil.toInt converts the count, and zero or less hides the badge.
				if(ValueUtil.toInt((Object)bbsChatItem.getFlagNum()) <= 0)
					this.flagNumView.setVisibility(View.GONE);
				else
					this.flagNumView.setVisibility(View.VISIBLE);
				
				// The extra is cast to a user id for the avatar URL; a null bitmap from the loader
				// makes roundCorners return null, which shows the default head image.
				Bitmap _headerBitmap = imageLoader.loadBitmap(headIconView
						, AvatarPathResolver.getAvatarUrl(activity, (String)bbsChatItem.getExtra())
						, null, new AlarmsBbsAvatarCallback(this), 100, 100);
				
				Bitmap _headerBitmapView = roundCorners(_headerBitmap);
				if(_headerBitmapView == null)
					this.headIconView.setImageResource(R.drawable.bbs_chatting_layout_avatar_defaulthed_img);
				else
					this.headIconView.setImageBitmap(_headerBitmapView);
					
				showAlarmLayout(true);
			}
			else
				showAlarmLayout(false);
		}
	}
	/**
	 * 界面上订阅BBS信息展示数据绑定Holder。
	 */
	BbsAlarmHolder bbsHolder = null;
}
