/*
 * Friend-finder form that loads no data of its own. initViews binds the search-mode radios, filter
 * radios, uid field and search button, then fills the hint text from the current user.
 * initListeners passes this activity to separate listener classes for the radios and the button.
 * RandomSearchTask is the network task for the recommended-user search: it posts the current uid
 * with a city and gender to the server, and when a user list comes back it opens the friend list
 * screen.
 */
package com.obvitia.rainbowchat.logic.sns;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.ServiceRegistry;
import com.obvitia.rainbowchat.locale.IntentFactory;
import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;
import com.selsatec.android.platf.std.DataLoadableActivity;
import com.selsatec.android.widget.DataLoadableTask;
import com.selsatec.epc.core.dto.DataFromClient;
import com.selsatec.epc.core.dto.DataFromServer;

import java.text.MessageFormat;
import java.util.ArrayList;

public class FindFriendFormActivity extends DataLoadableActivity
{
	/** “非限制条件搜索”选项容器对象 */
	ViewGroup randomSearchLayout = null;
	/** “限制条件搜索”选项容器对象 */
	ViewGroup strictSearchLayout = null;
	/** “非限制条件搜索”选项单选框 */
	RadioButton randomSearchRadio = null;
	/** “限制条件搜索”选项单选框 */
	RadioButton strictSearchRadio = null;
	/** “非限制条件搜索”-> “全部”选项单选框 */
	RadioButton isOnlineAllRadio = null;
	/** “非限制条件搜索”-> “在线”选项单选框 */
	RadioButton onlineRadio = null;
	/** “非限制条件搜索”-> “离线”选项单选框 */
	private RadioButton offlineRadio = null;
	/** “非限制条件搜索”-> “全部性别”选项单选框 */
	RadioButton genderAllRadio = null;
	/** “非限制条件搜索”-> “男”选项单选框 */
	RadioButton maleRadio = null;
	/** “非限制条件搜索”-> “女”选项单选框 */
	private RadioButton femaleRadio = null;
	/** “限制条件搜索”输入框 */
	EditText uidEdit = null;

	/** 搜索按钮 */
	private Button searchButton = null;
	
	
	@Override
	protected DataFromServer queryData(String... args)
	{
		// Returns null and refreshToView is empty: the form only collects input, and initViews
		// also calls setLoadDataOnCreate(false).
		return null;
	}

	@Override
	protected void refreshToView(Object reoveryData)
	{ }
	
	@Override
	protected void initViews()
	{
		titleBarId = R.id.sns_add_friend_form_random_titleBar;
		setContentView(R.layout.sns_find_friend_form_random);
	
		randomSearchLayout = (ViewGroup)findViewById(R.id.sns_add_friend_form_random_search_LL);
		strictSearchLayout = (ViewGroup)findViewById(R.id.sns_add_friend_form_strict_search_LL);
		randomSearchRadio = (RadioButton)findViewById(R.id.sns_add_friend_form_random_search_radio);
		strictSearchRadio = (RadioButton)findViewById(R.id.sns_add_friend_form_strict_search_radio);
		isOnlineAllRadio = (RadioButton)findViewById(R.id.sns_add_friend_form_random_search_isonline_all_radio);
		onlineRadio = (RadioButton)findViewById(R.id.sns_add_friend_form_random_search_online_radio);
		offlineRadio = (RadioButton)findViewById(R.id.sns_add_friend_form_random_search_offline_radio);
		genderAllRadio = (RadioButton)findViewById(R.id.sns_add_friend_form_random_search_gender_all_radio);
		maleRadio = (RadioButton)findViewById(R.id.sns_add_friend_form_random_search_male_radio);
		femaleRadio = (RadioButton)findViewById(R.id.sns_add_friend_form_random_search_female_radio);
		uidEdit = (EditText)findViewById(R.id.sns_add_friend_form_strict_uidEdit);
		searchButton = (Button)findViewById(R.id.sns_add_friend_form_search_btn);
		setTitle(R.string.sns_find_firend_form_title);
		setLoadDataOnCreate(false);
		
		// The hint has one MessageFormat argument, the current user's get_ex7() value, or "1" when
		// no current user is set.
		RosterElementEntity currentUserInfo = MyApplication.getInstance(this).getCurrentUser();
		((TextView)findViewById(R.id.sns_add_friend_form_random_hintView)).setText(
				MessageFormat.format(getResourceString(R.string.sns_find_firend_form_random_search_hint)
						, currentUserInfo==null?"1":currentUserInfo.get_ex7()));
	}
	
	@Override
	protected void initListeners()
	{
		// 单选按钮侦听器
		randomSearchRadio.setOnCheckedChangeListener(new FindFriendRandomCheckListener(this));
		strictSearchRadio.setOnCheckedChangeListener(new FindFriendStrictCheckListener(this));

		// 搜索按钮单击时侦听器
		searchButton.setOnClickListener(new FindFriendSearchClickListener(this));
		
		onlineRadio.setOnCheckedChangeListener(new FindFriendNoOpCheckListener(this));
		
		offlineRadio.setOnCheckedChangeListener(new FindFriendOfflineCheckListener(this));
		
		maleRadio.setOnCheckedChangeListener(new FindFriendMaleCheckListener(this));

		femaleRadio.setOnCheckedChangeListener(new FindFriendFemaleCheckListener(this));
	}
	
	
	/**
	 * 推荐用户搜索功能中使用的网络加载任务实现类。
	 * 
	 */
	public static class RandomSearchTask extends DataLoadableTask
	{
		private String gender = null;
		private String city = null;
		
		public RandomSearchTask(Activity a)
		{
			super(a, a.getString(R.string.general_loading));
		}

		protected DataFromServer searchInBackground(Object... args)
		{
			// Arguments arrive as gender then city but are sent as current uid, city, gender. A
			// current user must exist, because getUser_uid is called on it without a null check.
			this.gender = (String)args[0];
			this.city = (String)args[1];
			
			final Object[] data = (new Object[]{
					MyApplication.getInstance(this.context).getCurrentUser().getUser_uid()
					, this.city
					, this.gender
			});
			// The request is selected by processor 1008, dispatch 3 and action 23; the searches in
			// FindFriendFormActivity_all use the same processor and dispatch with actions 22 and
			// 8.
			DataFromClient dataFromClient = DataFromClient.newInstance()
				.setProcessorId(1008)
				.setJobDispatchId(3)
				.setActionId(23)
				.setNewData(data);
			return ServiceRegistry.getInstance().getDefaultService().sendToServer(dataFromClient);
		}

		@Override
		protected void onPostExecuteImpl(Object dataObjectFromServer)
		{
			// A null result shows nothing. Otherwise the result is cast to a list of users and
			// opened in the friend list, with null as the extra query parameters.
			if(dataObjectFromServer != null){
				@SuppressWarnings("unchecked")
				final ArrayList<RosterElementEntity> userForFriends = (ArrayList<RosterElementEntity>)dataObjectFromServer;
				// 跳转到推荐加好友结果列表界面
				((Activity)this.context).startActivity(IntentFactory.createFriendListIntent(((Activity)this.context), userForFriends, null));
			}
			
		}

		@Override
		protected Object doInBackground(Object... args)
		{
			return searchInBackground(args);
		}
	}
}
