/*
 * Screen listing friend-add verification reminders. queryData fetches the data through
 * AlarmsActivity.fetchAlarms, and refreshToView turns each returned RosterElementEntity into an
 * add-friend AlarmItem for the adapter. Tapping a row opens the friend invite screen; a RESULT_OK
 * return removes that uid's reminders and lowers the add-friend unread count. A long press offers
 * a delete entry for the pressed row. The adapter draws rows with a default or a loaded avatar and
 * shows the empty view when no rows remain.
 */
package com.obvitia.rainbowchat.logic.launch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;
import com.obvitia.rainbowchat.logic.launch.AlarmsActivity.AlarmItem;
import com.obvitia.rainbowchat.logic.launch.alarms.AlarmsProvider;
import com.obvitia.rainbowchat.logic.more.avatar.AvatarPathResolver;
import com.selsatec.android.platf.std.DataLoadableActivity;
import com.selsatec.android.widget.ImageLoader;
import com.selsatec.android.widget.ItemListAdapter;
import com.selsatec.epc.common.util.ValueUtil;
import com.selsatec.epc.core.dto.DataFromServer;

import java.util.ArrayList;

public class VerificationRemindersActivity extends DataLoadableActivity
{
	private static final String logTag = VerificationRemindersActivity.class.getSimpleName();
	
	/**
	 * 当前数据列表中被选中的项目索引（注意：这里是static）。
	 * 此变量的作用是在context menu方法中用来确定哪一项被操作。
	 */
	private static int selectedPosition = -1;
	
	/** 本界面根本没有数据时要显示的提示View（即当本界面数据为空时要显示的控件） */
	private LinearLayout emptyView = null;
	/**
	 * Shown only while the adapter has rows; the adapter's notifyDataSetChanged switches it with
	 * emptyView.
	 */
	private ListView listView = null;
	/**
	 * Package-visible so the item click listener can set the selection and read items; it is
	 * created in initViews and is null before that runs.
	 */
	VerificationReminderAdapter adapter;
	
	private final int avatarType = 1;
	
	/**
	 * 从列表中删除指定好友uid和类型对应的提示消息。
	 * 
	 * @param friendUid 要从列表中删除的好友申请请求对应的好友uid
	 * @param type 要删除的提示消息类型
	 */
	private void removeRosterAlarm(String friendUid, int type)
	{
		// Walks from the last index down, so removing a row cannot shift rows not yet visited;
		// with matches at 1 and 3, removing 3 first leaves index 1 in place.
		for(int i = adapter.getItems().size()-1; i >= 0; i--)
		{
			AlarmItem ai = adapter.getItems().get(i);
			if(type == ai.getType())
			{
				if(ai.getType() == 1)
				{
					RosterElementEntity rome = (RosterElementEntity)ai.getExtra();
					// Every matching type-1 row is removed, not just the first, and each removal
					// lowers the add-friend unread count by one.
					if(rome != null && rome.getUser_uid().equals(friendUid))
					{
						adapter.removeItem(i);
						MyApplication.getInstance(this).getLaunchService().increaseAddFriendUnread(-1);
					}
				}
				else
				{
					// Rows of types other than 1 are only logged here and stay in the list.
					Log.e(logTag, "还没有实现Alarm类型="+type+"消息从AlarmsProvider中删除的方法，请实现之！");
				}
			}
		}
	}
	
	/**
	 * 查询要显示的验证提醒数据。
	 */
	@Override
	protected DataFromServer queryData(String... params)
	{
		// refreshToView casts the decoded result of this fetch to ArrayList<RosterElementEntity>,
		// so the fetch must yield that shape.
		return AlarmsActivity.fetchAlarms(this);
	}
	
	protected void addDeleteMenuItem(Menu menu)
	{
		// Item id 1 is the id that handleContextItem matches to delete the pressed row.
		menu.add(Menu.NONE, 1, Menu.NONE, getResourceString(R.string.general_delete));
	}
	
	protected void handleContextItem(MenuItem mi)
	{
		switch(mi.getItemId())
		{
			case 1 :
				// Deletes the row at the static selectedPosition set in onCreateContextMenu; any
				// other item id is ignored.
				adapter.removeItem(selectedPosition);
				// Through the adapter's override, this also shows the empty view if the last row
				// was just deleted.
				adapter.notifyDataSetChanged();
				break;
			default :
				break;
		}
	}
	
	@Override
	protected void refreshToView(Object dataObjectDecoded)
	{
		// Null data leaves the current rows unchanged, while an empty list still produces an empty
		// item list that is handed to the adapter.
		if(dataObjectDecoded != null)
		{
			@SuppressWarnings("unchecked")
			ArrayList<RosterElementEntity> alarms = (ArrayList<RosterElementEntity>)dataObjectDecoded;
			
			ArrayList<AlarmItem> _alarms = new ArrayList<AlarmItem>();
			if(alarms.size() > 0)
			{
				for(RosterElementEntity rome : alarms)
				{
					// Each roster entry becomes one add-friend AlarmItem, in the order the data
					// arrived.
					AlarmItem ai = AlarmsProvider.buildAddFriendAlarm(this, rome, 0);
					_alarms.add(ai);
				}
			}
			
			adapter.setItems(_alarms);
		}
	}
	
	/** 各组件的初始化 */
	@Override
	protected void initViews()
	{
		// 设置此Activity的标题栏的id
		this.titleBarId = R.id.main_verification_reminders_list_titleBar;
		
		// The layout must be set before the findViewById calls below; otherwise they return null.
		setContentView(R.layout.main_verification_reminders_list_view);
		emptyView = (LinearLayout)this.findViewById(R.id.main_verification_reminders_list_noAlarmsLL);
		listView = (ListView)this.findViewById(R.id.main_verification_reminders_list_listView);
		adapter = new VerificationReminderAdapter(this);
		listView.setAdapter(adapter);
		// Registering the list makes a long press call onCreateContextMenu, which records the row
		// that the delete entry acts on.
		registerForContextMenu(listView);
		
		setTitle(R.string.verification_reminders_title);
	}

	@Override
	protected void initListeners()
	{
		// The tap listener starts the invite screen with request code 1, which onActivityResult
		// below handles.
		listView.setOnItemClickListener(new VerificationReminderItemClickListener(this));
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
			case 1:
				// Only RESULT_OK removes reminders; a cancelled invite screen leaves the list
				// unchanged.
				if(resultCode == RESULT_OK)
				{
					// The extra holds the uid of the friend request just handled, and it selects
					// which type-1 rows removeRosterAlarm deletes.
					String prodessedUid = data.getStringExtra("__friendInfoForInit__");
					System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>> prodessedUid="+prodessedUid);
					
					removeRosterAlarm(prodessedUid, 1);
				}
				break;
			default:
				break;
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Returning false keeps any options menu from being shown on this screen.
		return false;
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		handleContextItem(item);
		// Returning true marks every context item selection as handled here.
		return true;
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
		// The static field is shared by every instance of this activity, so the most recent long
		// press decides which row handleContextItem deletes.
		selectedPosition = info.position;
		adapter.setSelectedPosition(info.position);
		
		addDeleteMenuItem(menu);
		
		super.onCreateContextMenu(menu, v, menuInfo);
	}
	
	/**
	 * Adapter of AlarmItem rows for this screen. It keeps its own selection apart from the
	 * activity's static one, loads custom avatars through an ImageLoader rooted at the avatar
	 * directory, and overrides notifyDataSetChanged to switch between the list and the empty view.
	 */
	class VerificationReminderAdapter extends ItemListAdapter<AlarmItem>
	{
		/** 默认没有选择的position值 */
		protected int selectedPosition = -1;
		
		/** 用于网络图片图像拉取的组件 */
		private ImageLoader imageLoader = null;
		
		public VerificationReminderAdapter(Activity context)
		{
			super(context, R.layout.main_verification_reminders_list_item);
			
			imageLoader = new ImageLoader(AvatarPathResolver.getAvatarDir(context));
		}
		
		public void setSelectedPosition(int selectedPosition) {
			this.selectedPosition = selectedPosition;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A recycled convertView still holds a previous row's values, so each text field below
			// is set again on every call.
			boolean isCreate = (convertView == null);
			AlarmItem alarm = items.get(position);
			if(isCreate)
			{
				convertView = inflater.inflate(layoutId, null);
			}

			TextView titleView = (TextView)convertView.findViewById(R.id.main_verification_reminders_list_item_titleView);
			TextView msgView = (TextView)convertView.findViewById(R.id.main_verification_reminders_list_item_msgView);
			TextView dateView = (TextView)convertView.findViewById(R.id.main_verification_reminders_list_item_dateView);
			TextView flagNumView = (TextView)convertView.findViewById(R.id.main_verification_reminders_list_item_flagNumView);
			ImageView iconView = (ImageView)convertView.findViewById(R.id.main_verification_reminders_list_item_iconView);

			titleView.setText(alarm.getTitle());
			msgView.setText(alarm.getMessage());
			dateView.setText(alarm.getDate());
			
			// The badge shows only for a positive number: null, empty and "0" hide it, while "3"
			// shows 3; a non-numeric string makes parseInt throw NumberFormatException.
			if(alarm.getFlagNum() != null && alarm.getFlagNum().length() > 0 && Integer.parseInt(alarm.getFlagNum()) > 0)
			{
				flagNumView.setVisibility(View.VISIBLE);
				flagNumView.setText(alarm.getFlagNum());
			}
			else
			{
				flagNumView.setVisibility(View.GONE);
			}
			
			String userAvatarFileName = null;
			String userUid = null;
			// 为true时表示需要拉取并显示此人的个性头像
			boolean ifShowManDefaultAvatar = false;
			if(alarm.getType() == 1)
			{
				// 显示被申请人的默认性别头像
				if(alarm.getType() == 1)
				{
					// This generic icon remains only when the extra is not a RosterElementEntity;
					// otherwise the man or woman default head replaces it.
					iconView.setImageResource(R.drawable.main_alarms_sns_addfriendreject_message_icon);
					// 如果alarm的extra参数是RosterElementEntity时，则将此人的def头像显示出来
					if(alarm.getExtra() instanceof RosterElementEntity)
					{
						RosterElementEntity f = (RosterElementEntity)alarm.getExtra();
						if(f != null)
						{
							iconView.setImageResource(f.isMan()?R.drawable.head_man_online:R.drawable.head_woman_online);
						}
					}
				}
				
				// 如果此人有设置个性头像时，则加载头像显示（否则保持iconView默认图片不变即可）
				if(alarm.getExtra() instanceof RosterElementEntity)
				{
					RosterElementEntity friend = (RosterElementEntity)alarm.getExtra();
					// The custom avatar file name comes from the entity's get_ex5 value; a blank
					// name keeps the default head and skips the load below.
					userAvatarFileName = (String)friend.get_ex5();
					
					if(!ValueUtil.isBlank(userAvatarFileName, true))
					{
						userUid = friend.getUser_uid();
						ifShowManDefaultAvatar = true;
					}
				}
			}
			
			// A load runs only for type-1 rows with a non-blank avatar file name, which is also
			// the only case where userUid gets set.
			if(ifShowManDefaultAvatar && userUid != null)
			{
				// A bitmap returned at once is shown immediately; otherwise
				// VerificationReminderAvatarCallback sets it once the 100 by 100 load finishes and
				// then redraws the list.
				Bitmap bitmap = imageLoader.loadBitmap(iconView, AvatarPathResolver.getAvatarUrl(this.context, userUid), userAvatarFileName
						, new VerificationReminderAvatarCallback(this), 100, 100);
				if(bitmap != null)
				{
					iconView.setImageBitmap(bitmap);
				}
			}

			return convertView;
		}
		
		/**
		 * 刷新列表的同时，根据有无数据切换空数据提示的显示。
		 */
		@Override
		public void notifyDataSetChanged()
		{
			super.notifyDataSetChanged();

			// After the normal refresh, the row count decides the views: zero rows, for example
			// after deleting the only reminder, shows emptyView and hides the list.
			if(this.getCount() <= 0)
			{
				VerificationRemindersActivity.this.emptyView.setVisibility(View.VISIBLE);
				VerificationRemindersActivity.this.listView.setVisibility(View.GONE);
			}
			else
			{
				VerificationRemindersActivity.this.emptyView.setVisibility(View.GONE);
				VerificationRemindersActivity.this.listView.setVisibility(View.VISIBLE);
			}
		}
	}
}
