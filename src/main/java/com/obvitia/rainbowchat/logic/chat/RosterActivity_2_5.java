package com.obvitia.rainbowchat.logic.chat;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.ServiceRegistry;
import com.obvitia.rainbowchat.locale.IntentFactory;
import com.obvitia.rainbowchat.logic.chat.gift.GiftPopupWindow;
import com.obvitia.rainbowchat.logic.chat.session.ChatEventObservers;
import com.obvitia.rainbowchat.logic.chat.session.RosterManager;
import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;
import com.obvitia.rainbowchat.logic.launch.LoginActivity;
import com.obvitia.rainbowchat.logic.more.UserActivity;
import com.obvitia.rainbowchat.logic.more.avatar.AvatarPathResolver;
import com.obvitia.rainbowchat.logic.more.avatar.AvatarLoader;
import com.obvitia.rainbowchat.logic.sns.FindFriendFormActivity_all;
import com.selsatec.android.ArrayListObservable;
import com.selsatec.android.platf.std.DataLoadableActivity;
import com.selsatec.android.widget.ImageLoader;
import com.selsatec.android.widget.ItemListAdapter;
import com.selsatec.android.widget.util.WidgetUtils;
import com.selsatec.android.widgetx.dialog.MessageDialogBuilder;
import com.selsatec.epc.common.util.ValueUtil;
import com.selsatec.epc.core.dto.DataFromClient;
import com.selsatec.epc.core.dto.DataFromServer;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * 好友列表界面。
 */
public class RosterActivity_2_5 extends DataLoadableActivity
{
	private final int layoutMode = 1;
	
	RosterAdapter adapter;
	/** 
	 * 共享的聊天列表集合。
	 */
	private static ArrayListObservable<RosterElementEntity> sharedRosterList = null;

	/** 在线好友数。 */
	private TextView loversCountView;
	/** 好友列表数据视图。 */
	private ListView rosterListView;
	/** 标题栏左上角按钮。 */
	Button leftGeneralButton;
	/** 标题栏右上角按钮。 */
	private Button rightGeneralButton;
	/** “邀请好友”按钮对象。 */
	private Button inviteFriendButton;
	/** “查找好友”按钮对象。 */
	private Button searchFriendButton;
	/** 我的头像预览控件 */
	private ImageView headIconView;
	private ViewGroup contentFrame = null;
	private ViewGroup addFriendLayout = null;
	LinearLayout btnsLayout = null;
	private LinearLayout extraBtnsLayout = null;
	private GiftPopupWindow giftPopup = null;

	private Observer rosterObserver = new ChatEventObservers.GiftRequestObserver(this);
	private Observer liveStatusObserver = new RosterChangeListener(this);

	/**
	 * Prefers ex6 over the mail address and picks the head icon by gender. It does nothing when
	 * there is no current user.
	 */
	private void refreshMyInfo()
	{
		RosterElementEntity u = MyApplication.getInstance(this).getCurrentUser();
		if(u != null)
		{
			((TextView)findViewById(R.id.chatting_list_myinfo_myNickNameView)).setText(u.getNickname());
			((TextView)findViewById(R.id.chatting_list_myinfo_myMailView)).setText(ValueUtil.isEmpty((String)u.get_ex6())? u.getUser_mail() : (String)u.get_ex6());
			if (u.isMan())
			{
				headIconView.setImageResource(R.drawable.head_man_online);
			}
			else
			{
				headIconView.setImageResource(R.drawable.head_woman_online);
			}
		}
	}
	
	/**
	 * Reads the roster from the local chat service rather than the network, so the result is
	 * always marked successful.
	 */
	@Override
	protected DataFromServer queryData(String... args)
	{
		DataFromServer returnFromServer = new DataFromServer();
		returnFromServer.setSuccess(true);
		returnFromServer.setReturnValue(MyApplication.getInstance(this).getChatService().getRosters(this, false));
		return returnFromServer;
	}
	
	@Override
	protected void refreshToView(Object value)
	{
		// Replaces the shared list with the loaded one. The adapter is handed that list's data, so
		// observer notifications only need to trigger a redraw.
		sharedRosterList = (ArrayListObservable<RosterElementEntity>)value;
		sharedRosterList.setObserver(new Observer(){
			public void update(Observable observable, Object data)
			{
				adapter.notifyDataSetChanged();
			}
			
		});
		adapter.setItems(sharedRosterList.getDataList());
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void initViews()
	{
		// Set before the getTitleBar() calls below.
		this.titleBarId = R.id.roster_list_view_titleBar;
		this.setContentView(R.layout. roster_list_view_2_5);

		this.getTitleBar().getLeftBackButton().setVisibility(View.GONE);
		this.getTitleBar().getLeftGeneralButton().setVisibility(View.VISIBLE);
		this.getTitleBar().getLeftGeneralButton().setText("");
		this.getTitleBar().getLeftGeneralButton().setBackgroundResource(R.drawable. roster_list_view_more_btn_nomal);
		this.getTitleBar().getRightGeneralButton().setVisibility(View.VISIBLE);
		this.getTitleBar().getRightGeneralButton().setText("");
		this.getTitleBar().getRightGeneralButton().setBackgroundResource(R.drawable. roster_list_view_package_btn);
		
		leftGeneralButton = this.getTitleBar().getLeftGeneralButton();
		rightGeneralButton = this.getTitleBar().getRightGeneralButton();
		
		// 各控件对象引用初始化
		addFriendLayout = (ViewGroup)this.findViewById(R.id.roster_list_view_addFriendLL);
		btnsLayout = (LinearLayout)this.findViewById(R.id.roster_list_view_btns_LL);
		extraBtnsLayout = (LinearLayout)this.findViewById(R.id.roster_list_view_btns_extra_LL);
		inviteFriendButton = (Button)this.findViewById(R.id.roster_list_view_invite_friend);
		searchFriendButton = (Button)this.findViewById(R.id.roster_list_view_search_friend);
		headIconView = (ImageView)this.findViewById(R.id.roster_list_view_myInfoLL_headIconView);
		contentFrame = (ViewGroup)this.findViewById(R.id.roster_list_listView_contentMainFL);
		loversCountView = (TextView)this.findViewById(R.id.roster_list_localinfo_loversCountView);
		rosterListView = (ListView)this.findViewById(R.id.roster_list_listView);
		
		// The static list survives across instances. It is created empty on first use so
		// initialItems() below never dereferences null before loading finishes.
		if(sharedRosterList == null)
		{
			sharedRosterList = new ArrayListObservable<RosterElementEntity>();
		}
		// 初始化列表项数据集适配器
		adapter = new RosterAdapter(this);
		// 为好友列表数据视图设置好适配器
		rosterListView.setAdapter(adapter);
		
		// 为好友列表数据视图注册上下文菜单
		this.registerForContextMenu(rosterListView);

		this.setTitle(R.string.portal_activity_partner);
	}
	
	@Override
	protected void initListeners()
	{
		// One toggle listener is shared by the left title button and the extra buttons area.
		ViewMoreToggleListener viewMoreListener = new ViewMoreToggleListener(this);
		leftGeneralButton.setOnClickListener(viewMoreListener);
		extraBtnsLayout.setOnClickListener(viewMoreListener);
		
		View.OnClickListener giftListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				showGiftPopup();
			}
		};
		rightGeneralButton.setOnClickListener(giftListener);
		
		inviteFriendButton.setOnClickListener(new View.OnClickListener()
		{
			
			public void onClick(View v)
			{
				// 打开邀请界面
				startActivity(IntentFactory.createInviteIntent(RosterActivity_2_5.this));
			}

		});
		
		View.OnClickListener searchFriendListener = new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// 打开搜索界面
				startActivity(IntentFactory.createSearchIntent(RosterActivity_2_5.this));
			}
		};
		searchFriendButton.setOnClickListener(searchFriendListener);
		// Tapping the empty-roster placeholder opens search, like the search button.
		this.findViewById(R.id.roster_list_view_addFriendLL).setOnClickListener(searchFriendListener);
		
		headIconView.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent i = new Intent(RosterActivity_2_5.this, UserActivity.class);
				startActivity(i);
			}
		});
	}
	
	/**
	 * The popup is built and show() is called only on the first use. Its data is refreshed on
	 * every call before it is anchored at the bottom centre of contentFrame.
	 */
	public void showGiftPopup() {
		if (giftPopup == null) {
			giftPopup = new GiftPopupWindow(true, this, null);
			giftPopup.show();
		}

		giftPopup.updateData();

		// 在底部居中显示
		giftPopup.showAtLocation(contentFrame, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode)
		{
		// Request code 998 releases the gift popup if one exists; all other codes are ignored.
		case 998:
			if (giftPopup != null)
				giftPopup.release();
			break;
		}
	}

	/**
	 * 按下BACK键时，如果按钮面板处于显示状态则先隐藏之，否则走退出逻辑。
	 */
	@Override
	public void onBackPressed()
	{
		// The first BACK only hides the button panel. The exit confirmation runs only once the
		// panel is already GONE; INVISIBLE still counts as shown.
		if(btnsLayout.getVisibility() != View.GONE)
		{
			btnsLayout.setVisibility(View.GONE);
			return;
		}
		
		LoginActivity.confirmExit(this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// The roster observer is set for this activity's lifetime and cleared again in onDestroy.
		MyApplication.getInstance(this).getConnectionManager().getMessageReceiver().setGiftPlayObserver(rosterObserver);
		
		if(giftPopup != null)
			giftPopup.show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Returning false keeps the options menu from being shown.
		return false;
	}

	
	/**
	 * 界面销毁时将观察者对象置为null，不再收到通知。
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		MyApplication.getInstance(this).getConnectionManager().getMessageReceiver().setGiftPlayObserver(null);
		
		if(giftPopup != null)
			giftPopup.hide();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		
		// Redraw because unread counts and live status may have changed while paused.
		adapter.notifyDataSetChanged();
		
		// Every resume starts with the panel hidden and the left button in its normal state.
		btnsLayout.setVisibility(View.GONE);
		leftGeneralButton.setBackgroundResource(R.drawable. roster_list_view_more_btn_nomal);

		// Set on every resume so the entity-wide observer points at this instance.
		RosterElementEntity.setLiveStatusChangeObs(liveStatusObserver);

		refreshMyInfo();
		
		RosterElementEntity u = MyApplication.getInstance(this).getCurrentUser();
		if(u != null)
		{

			// Requested at 197x197, the same size used for list avatars.
			new AvatarLoader(this, u.getUser_uid(), headIconView, true, 197, 197).load();
		}
	}

	/**
	 * 好友列表数据适配器。
	 */
	
	class RosterAdapter extends ItemListAdapter<RosterElementEntity>
	{
		private ImageLoader imageLoader = null;
		
	    /**
	     *     Constructor.
	     * 
	     * @param currentActivity
	     */
	    public RosterAdapter(Activity currentActivity)
	    {
	    	super(currentActivity, R.layout. roster_list_item_2_5);
	    	// Base avatar directory, with a trailing separator.
	    	imageLoader = new ImageLoader(AvatarPathResolver.getAvatarDir(currentActivity)+"/");
	    }
		
		/**
		 * Returns the shared roster's data list. This relies on initViews having made
		 * sharedRosterList non-null.
		 */
		@Override
		protected ArrayList<RosterElementEntity> initialItems() {
			return sharedRosterList.getDataList();
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Click listeners are created only for freshly inflated rows and kept in each view's
			// tag. Recycled rows reuse them and are re-pointed at the current entity further down.
			final boolean convertViewIsNull = convertView == null;
			final RosterElementEntity entity = items.get(position);
			
			if (convertViewIsNull)
				convertView = inflater.inflate(this.layoutId, null);

			ViewGroup gotoChatLayout = (ViewGroup) convertView.findViewById(R.id. roster_list_gotochatFL);
			ViewGroup deleteLayout = (ViewGroup) convertView.findViewById(R.id. roster_list_deleteLL);
			
			TextView nicknameView = (TextView) convertView.findViewById(R.id. roster_list_nicknameView);
			TextView statusView = (TextView) convertView.findViewById(R.id. roster_list_statusView);
			ImageView statusImageView = (ImageView) convertView.findViewById(R.id. roster_list_statusImageView);
			ImageView avatarView = (ImageView) convertView.findViewById(R.id. roster_list_avatarView);
			TextView mailView = (TextView) convertView.findViewById(R.id. roster_list_mailView);
			TextView flagNumView = (TextView) convertView.findViewById(R.id. roster_list_flagNumView);
			
			if (convertViewIsNull)
			{
				ChatClickListener chatCL = new ChatClickListener();
				gotoChatLayout.setOnClickListener(chatCL);
				gotoChatLayout.setTag(chatCL);
				
				DeleteClickListener deleteCL = new DeleteClickListener();
				deleteLayout.setOnClickListener(deleteCL);
				deleteLayout.setTag(deleteCL);
				
				AvatarClickListener avatarCL = new AvatarClickListener();
				avatarView.setOnClickListener(avatarCL);
				avatarView.setTag(avatarCL);
			}

			nicknameView.setText(entity.getNickname());
			// Only live status 1 reads as online; any other value reads as offline.
			statusView.setText((entity.getLiveStatus() == 1 ? getResourceString(R.string.general_online) : getResourceString(R.string.general_offline)));
			// Shows ex6 when it is not blank, otherwise the uid, e.g. uid 400069 gives "Chat ID:
			// 400069".
			mailView.setText(!ValueUtil.isBlank((String)entity.get_ex6(), true) ? (String)entity.get_ex6() : "Chat ID: " + entity.getUser_uid());
			
			if (entity.getLiveStatus() == 0)
			{
				statusView.setTextColor(getResources().getColor(R.color.bg_gray));
				statusImageView.setImageResource(R.drawable. roster_list_view_bluetooth_status_off_ico2);
				
				avatarView.setImageResource(entity.isMan() ? R.drawable.head_man_offline : R.drawable.head_woman_offline);
			}
			else if (1 == entity.getLiveStatus())
			{
				statusView.setTextColor(getResources().getColor(R.color.green_dark_for_text));
				statusImageView.setImageResource(R.drawable. roster_list_view_bluetooth_status_on_ico2);
				
				avatarView.setImageResource(entity.isMan() ? R.drawable.head_man_online : R.drawable.head_woman_online);
			}
			// 显示未读信息按钮（如果有的话）!
			int myFlagNumOf = MyApplication.getInstance(RosterActivity_2_5.this).getLaunchService().getFriendUnreadCount(entity.getUser_uid());
			// The unread badge is shown only for a positive count; zero hides it.
			if (myFlagNumOf > 0)
			{
				flagNumView.setVisibility(View.VISIBLE);
				flagNumView.setText(myFlagNumOf + "");
			}
			else
				flagNumView.setVisibility(View.GONE);
			
			// 加载头像
			if(!ValueUtil.isBlank((String)entity.get_ex5(), true))
			{
				// Runs only when ex5 is non-blank, after the gender placeholder is set, so a
				// loaded avatar replaces it. A non-null return is applied at once; otherwise the
				// listener sets the bitmap later and redraws.
				Bitmap avatarBitmap = imageLoader.loadBitmap(avatarView
							, AvatarPathResolver.getAvatarUrl(context, entity.getUser_uid())
							, (String)entity.get_ex5(), new ImageLoader.ImageLoadListener(){
								public void onLoaded(ImageView imageView, Bitmap bitmap)
								{
									imageView.setImageBitmap(bitmap);
									notifyDataSetChanged();
								}
				}, 197, 197);
				if (avatarBitmap != null)
					avatarView.setImageBitmap(avatarBitmap);
			}
			
			// Rebind every listener to this row's entity. Without this, a recycled row would open,
			// delete or search the friend it showed before.
			ChatClickListener chatCL = (ChatClickListener)gotoChatLayout.getTag();
			chatCL.setEntity(entity);
			
			DeleteClickListener deleteCL = (DeleteClickListener)deleteLayout.getTag();
			deleteCL.setEntity(entity);
			
			AvatarClickListener avatarCL = (AvatarClickListener) avatarView.getTag();
			avatarCL.setEntity(entity);
			
			return convertView;
		}
		
		/**
		 * An empty roster hides the list and shows the add-friend placeholder. The counter reads
		 * online/total, e.g. 3 of 10 gives "3/10", and "0/0" when there is no chat service.
		 */
		@Override
		public void notifyDataSetChanged()
		{
			super.notifyDataSetChanged();
			if(this.getItems().size() >0)
			{
				addFriendLayout.setVisibility(View.GONE);
				rosterListView.setVisibility(View.VISIBLE);
			}
			else
			{
				addFriendLayout.setVisibility(View.VISIBLE);
				rosterListView.setVisibility(View.GONE);
			}
			
			if(MyApplication.getInstance(RosterActivity_2_5.this).getChatService() != null)
				loversCountView.setText(MyApplication.getInstance(RosterActivity_2_5.this).getChatService().countOnline()+"/"+this.getItems().size());
			else
				loversCountView.setText("0/0");
		}
		
		private class ChatClickListener implements View.OnClickListener
		{
			private RosterElementEntity entity = null;
			public void setEntity(RosterElementEntity entity)
			{
				this.entity = entity;
			}
			
			public void onClick(View v)
			{
				// Clicks before an entity is bound are ignored.
				if(entity != null)
					startActivity(IntentFactory.createChatIntent(RosterActivity_2_5.this, entity.getUser_uid()));
			}
		}
		
		class DeleteClickListener implements View.OnClickListener
		{
			RosterElementEntity entity = null;
			
			private DeleteClickListener()
			{
			}
			
			public void setEntity(RosterElementEntity entity)
			{
				this.entity = entity;
			}
			
			/**
			 * Deletion runs only after the user confirms with Yes; No just dismisses the dialog.
			 */
			public void onClick(View v)
			{
				if(entity != null)
				{
					new MessageDialogBuilder(RosterActivity_2_5.this)
					.setTitle(R.string.general_delete)
					.setMessage(MessageFormat.format(getResourceString(R.string.roster_list_delete_confirm_message), entity.getNickname()))
					.setPositiveButton(R.string.general_yes, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int whichButton) {
							new DeleteFriendTask(RosterActivity_2_5.this).execute(new RosterElementEntity[]{entity});
						}}).setNegativeButton(R.string.general_no, null).show();
				}
			}
		}
		
		private class AvatarClickListener implements View.OnClickListener
		{
			private RosterElementEntity entity = null;
			public void setEntity(RosterElementEntity entity)
			{
				this.entity = entity;
			}
			
			@Override
			public void onClick(View v)
			{
				// Searches only when the bound entity has a uid.
				if(entity != null && entity.getUser_uid() != null)
					new FindFriendFormActivity_all.EmailOrUidSearchTask((Activity)context).execute(false, null, entity.getUser_uid());
			}
		}
		
	}
	
	/**
	 *           删除好友异步执行类.
	 * 此任务含主线程UI代码。
	 * 
	 *                
	 */
	class DeleteFriendTask extends AsyncTask
	{
		private Context context = null;
		private RosterElementEntity entity = null;
		
		public DeleteFriendTask(Context context)
		{
			this.context = context;
		}

		/**
		 * The request carries the current user's uid first and the friend's uid second. A null
		 * entity sends nothing and returns null.
		 */
		private DataFromServer deleteOnServer(RosterElementEntity entity)
		{
			DataFromServer returnFromServer = null;
			
			if (entity != null)
			{
				DataFromClient dfc = DataFromClient.newInstance()
						.setProcessorId(1008)
						.setJobDispatchId(5)
						.setActionId(7)
						.setNewData(new String[]{MyApplication.getInstance(RosterActivity_2_5.this).getCurrentUser().getUser_uid()
								, entity.getUser_uid()});
				returnFromServer = ServiceRegistry.getInstance().getDefaultService().sendToServer(dfc);
			}
			
			return returnFromServer;
		}
		
		/**
		 * Only the first entity is used. It is kept in this.entity so the completion step can name
		 * it. An empty or null params gives a null result.
		 */
		protected DataFromServer runDelete(RosterElementEntity... params)
		{
			DataFromServer returnFromServer = null;
			if(params != null && params.length > 0)
			{
				this.entity = params[0];
				returnFromServer = deleteOnServer(this.entity);
			}
			return returnFromServer;
		}
		
		/**
		 * The friend is removed locally only after the server reports success, and the success
		 * toast only appears when the removal itself returns true. On failure the warning includes
		 * the server's return value.
		 */
		protected void onDeleteFinished(DataFromServer returnFromServer)
		{
			if(returnFromServer != null && returnFromServer.isSuccess())
			{
				RosterManager rm = MyApplication.getInstance(RosterActivity_2_5.this).getChatService();
				if(rm != null)
				{
					// The roster is searched by uid and the match removed by index.
					if(rm.removeRosterAt(rm.indexOfUid(this.entity.getUser_uid())))
					{
						WidgetUtils.showToast(RosterActivity_2_5.this, MessageFormat.format(getResourceString(R.string.roster_list_delete_return_success), this.entity.getNickname()), WidgetUtils.ToastType.OK);	
					}
				}
			}
			else
			{
				WidgetUtils.showToast(RosterActivity_2_5.this
						, MessageFormat.format(getResourceString(R.string.roster_list_delete_return_failure), this.entity.getNickname(), returnFromServer.getReturnValue())
						, WidgetUtils.ToastType.WARN);
			}
		}
		
		/**
		 * execute() is called with a RosterElementEntity[], which Java passes as the varargs array
		 * itself, so this cast holds. Passing the entity as a plain argument would make params an
		 * Object[] and the cast would fail.
		 */
		@Override
		protected Object doInBackground(Object... params)
		{
			return runDelete((RosterElementEntity[])params);
		}
		
		@Override
		protected void onPostExecute(Object result)
		{
			onDeleteFinished((DataFromServer)result);
		}
	}
}
