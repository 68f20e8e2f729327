/*
 * Search form where the user types a uid or email and taps one of three gender rows to run the
 * search. Each row's tag holds a gender code; TagClickListener reads it and calls searchUid, which
 * refuses a search for the user's own uid and otherwise starts UidSearchTask. That task posts the
 * query, gender, own uid and a first-page range to the server, then opens the friend list or shows
 * a not-found or email-invite dialog. EmailOrUidSearchTask is a separate single-user lookup that
 * opens a user's details screen instead.
 */
package com.obvitia.rainbowchat.logic.sns;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.ServiceRegistry;
import com.obvitia.rainbowchat.locale.BitmapUtils;
import com.obvitia.rainbowchat.locale.IntentFactory;
import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;
import com.selsatec.android.platf.std.DataLoadableActivity;
import com.selsatec.android.widget.DataLoadableTask;
import com.selsatec.android.widgetx.dialog.MessageDialogBuilder;
import com.selsatec.epc.core.dto.DataFromClient;
import com.selsatec.epc.core.dto.DataFromServer;

import java.util.ArrayList;

/**
 * 全部用户邮箱或者UID搜索界面。
 * 
 */
public class FindFriendFormActivity_all extends DataLoadableActivity
{
	/**性别-男*/
	public static String GENDER_MALE = "1";
	/**性别-女*/
	public static String GENDER_FEMALE = "0";
	/**性别-所有*/
	public static String GENDER_ALL = "";
	/** 后端接口要传递过来的起始页码 */
	public static int START_PAGE = 1;
	/** 后端接口要传递过来的每页数据量 */
	public static int PAGE_SIZE = 10;

	/** 输入框 */
	private EditText uidEdit = null;
	
	private RelativeLayout maleLayout = null;
	private RelativeLayout femaleLayout = null;
	private RelativeLayout allLayout = null;
	
	@Override
	protected DataFromServer queryData(String... args)
	{
		return null;
	}

	@Override
	protected void refreshToView(Object reoveryData)
	{ }
	
	@Override
	protected void initViews()
	{
		titleBarId = R.id.sns_add_friend_form_all_titleBar;
		setContentView(R.layout.sns_find_friend_form_all);
	
		uidEdit = (EditText)findViewById(R.id.sns_add_friend_form_all_uidEdit);

		maleLayout = (RelativeLayout)findViewById(R.id.sns_add_friend_form_search_male_ll);
		femaleLayout = (RelativeLayout)findViewById(R.id.sns_add_friend_form_search_female_ll);
		allLayout = (RelativeLayout)findViewById(R.id.sns_add_friend_form_search_all_ll);
		// The tags are the gender codes GENDER_MALE, GENDER_FEMALE and GENDER_ALL;
		// TagClickListener reads them back, so one listener class serves all three rows.
		maleLayout.setTag(GENDER_MALE);
		femaleLayout.setTag(GENDER_FEMALE);
		allLayout.setTag(GENDER_ALL);
		
		setTitle(R.string.sns_find_firend_form_title);
		setLoadDataOnCreate(false);
	}
	
	@Override
	protected void initListeners()
	{
		maleLayout.setOnClickListener(new TagClickListener());
		femaleLayout.setOnClickListener(new TagClickListener());
		allLayout.setOnClickListener(new TagClickListener());

		// 按回车时直接开始搜索
		uidEdit.setOnKeyListener(new SearchEnterKeyListener(this));
	}
	
	private class TagClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v){
			// String.valueOf plus trim turns the row's tag into the gender code passed to
			// searchUid as keyVale.
			String gemder = String.valueOf(v.getTag()).trim();
			searchUid(gemder);
		} 
	}
	
	void searchUid(String keyVale)
	{
		String uidString = String.valueOf(this.uidEdit.getText()).trim();
		
		// Compares the trimmed input with the current user's uid to refuse a self-search.
		// Otherwise the task receives, in order, the email flag, the uid, the gender code and
		// false.
		if(MyApplication.getInstance(this).getCurrentUser().getUser_uid().equals(uidString)){
			BitmapUtils.showMessage(this, false, R.string.general_can_not_search_self, 1);
		}
		else
		{
			// 开始搜索
			(new UidSearchTask(this)).execute(this.isEmailInput(), uidString,keyVale,false);
		}
	}

	public boolean isEmailInput(){
		// Any "@" in the trimmed text marks an email: "a@b" searches by email, while "10001"
		// searches by uid.
		return String.valueOf(this.uidEdit.getText()).trim().indexOf("@") != -1;
	}
	
	/**
	 * uid/email搜索功能中使用的网络加载任务实现类。
	 * 
	 */
	public static class UidSearchTask extends DataLoadableTask
	{
		/** 标识搜索时输入的是否是邮箱 */
		private boolean emailSearch = false;
		/** 实际要搜索的目标查询字符串 */
		String uid = null;

		private Object[] params = null;
		public UidSearchTask(Activity a)
		{
			super(a, a.getString(R.string.general_loading));
		}

		protected DataFromServer searchInBackground(Object... args)
		{
			// The args follow searchUid's order: email flag, query text, gender code.
			this.emailSearch = (Boolean)args[0];
			this.uid = (String)args[1];
			String keyVale = (String)args[2];

			// Sends the query, gender, own uid, START_PAGE and START_PAGE*PAGE_SIZE; with the
			// defaults these last two are 1 and 1*10 = 10. params is kept so the result screen
			// receives it as well.
			this.params = (new Object[]{
				this.uid
					, keyVale
				, MyApplication.getInstance(context).getCurrentUser().getUser_uid()
					,START_PAGE,START_PAGE*PAGE_SIZE
			});
			DataFromClient dataFromClient = DataFromClient.newInstance()
				.setProcessorId(1008)
				.setJobDispatchId(3)
				.setActionId(22)
				.setNewData(this.params);
			return ServiceRegistry.getInstance().getDefaultService().sendToServer(dataFromClient);
		}

		@Override
		protected void onPostExecuteImpl(Object dataObjectFromServer)
		{
			// A non-null result is treated as a list of users. A null result leads to an invite
			// dialog for an email search or to a not-found dialog for a uid search.
			if(dataObjectFromServer != null){
				final ArrayList<RosterElementEntity> userForFriends = (ArrayList<RosterElementEntity>)dataObjectFromServer;
				// 跳转到推荐加好友结果列表界面
				((Activity)this.context).startActivity(IntentFactory.createFriendListIntent(((Activity)this.context), userForFriends, params));
			}
			else{
				// 搜索邮箱时给出发邀请信的提示
				if(this.emailSearch){
					(new MessageDialogBuilder(((Activity)this.context))).setTitle(R.string.sns_find_firend_form_mail_not_exist)
						.setMessage(R.string.sns_find_firend_form_mail_not_exist_tip)
						.setPositiveButton(R.string.sns_find_firend_form_invite_uid, new SearchResultDialogListener(this))
						.setNegativeButton(R.string.general_back, null).show();
				}
				// 搜索uid时给出找不到相应用户的提示
				else{
					(new MessageDialogBuilder(context)).setTitle(R.string.general_tip)
						.setMessage(R.string.sns_find_firend_form_uid_not_exist_tip)
						.setNegativeButton(R.string.general_ok, null).show();
				}
			}
		}

		@Override
		protected Object doInBackground(Object... args)
		{
			return searchInBackground(args);
		}
	}
	
	/**
	 * Single-user lookup that sends the email flag, query and source unchanged with action 8; a
	 * found user opens the friend details screen.
	 */
	public static class EmailOrUidSearchTask extends DataLoadableTask
	{
		/** 标识搜索时输入的是否是邮箱 */
		private boolean emailSearch = false;
		/** 实际要搜索的目标查询字符串 */
		String uid = null;
		private String source = null;
		public EmailOrUidSearchTask(Activity a)
		{
			super(a, a.getString(R.string.general_loading));
		}

		protected DataFromServer searchInBackground(Object... args)
		{
			this.emailSearch = (Boolean)args[0];
			this.uid = (String)args[1];
			this.source = (String)args[2];

			final Object[] data = (new Object[]{
					this.emailSearch,
					this.uid,
					this.source,
			});
			DataFromClient dataFromClient = DataFromClient.newInstance()
					.setProcessorId(1008)
					.setJobDispatchId(3)
					.setActionId(8)
					.setNewData(data);
			return ServiceRegistry.getInstance().getDefaultService().sendToServer(dataFromClient);
		}

		@Override
		protected void onPostExecuteImpl(Object dataObjectFromServer)
		{
			//搜索好友回调
			if(dataObjectFromServer != null && dataObjectFromServer instanceof RosterElementEntity){
				// Only a RosterElementEntity result counts as found; any other value, including
				// null, falls to the not-found dialogs.
				final RosterElementEntity newFr = (RosterElementEntity)dataObjectFromServer;
				// 跳转到的是由于“根据UID查找好友”方式引过来的用户对方资料详情界面
				((Activity)this.context).startActivity(IntentFactory.createFriendInfoIntent(((Activity)this.context), newFr));
			}
			else{
				// 搜索邮箱时给出发邀请信的提示
				if(this.emailSearch){
					(new MessageDialogBuilder(((Activity)this.context))).setTitle(R.string.sns_find_firend_form_mail_not_exist)
							.setMessage(R.string.sns_find_firend_form_mail_not_exist_tip)
							.setPositiveButton(R.string.sns_find_firend_form_invite_uid, new SearchResultOpenListener(this))
							.setNegativeButton(R.string.general_back, null).show();
				}
				// 搜索uid时给出找不到相应用户的提示
				else{
					(new MessageDialogBuilder(context)).setTitle(R.string.general_tip)
							.setMessage(R.string.sns_find_firend_form_uid_not_exist_tip)
							.setNegativeButton(R.string.general_ok, null).show();
				}
			}
		}

		@Override
		protected Object doInBackground(Object... args)
		{
			return searchInBackground(args);
		}
	}
}
