/*
 * Shows and edits the signed-in user's profile: nickname, uid, email, sex, a what's-up line,
 * another caption, the avatar, and photo and voice counts. initViews reads the current user from
 * MyApplication, fills the views, and starts avatar and count loading. initListeners wires
 * listener classes from this package, which use this activity's package-private fields and static
 * helpers. Edits go through UpdateTask, which sends editedUser under an action chosen by a string
 * code; a returned entity replaces both user and the app's current user. The photo and voice list
 * screens report new counts back through onActivityResult.
 */
package com.obvitia.rainbowchat.logic.more;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.ServiceRegistry;
import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;
import com.obvitia.rainbowchat.logic.more.avatar.AvatarLoader;
import com.obvitia.rainbowchat.logic.more.avatar.ProfileLayoutHelper;
import com.selsatec.android.platf.std.DataLoadableActivity;
import com.selsatec.android.widget.DataLoadableTask;
import com.selsatec.android.widgetx.dialog.MessageDialogBuilder;
import com.selsatec.epc.common.util.ValueUtil;
import com.selsatec.epc.core.dto.DataFromClient;
import com.selsatec.epc.core.dto.DataFromServer;

import java.util.function.BiConsumer;

/**
 * 用户信息界面。
 * 
 */
public class UserActivity extends DataLoadableActivity
{
	/**
	 * The profile shown on screen. When it is null, refreshUserInfo and the avatar load do
	 * nothing, and the photo and voice buttons ignore clicks.
	 */
	RosterElementEntity user = null;
	/**
	 * The entity UpdateTask sends. Each edit path sets it just before starting the task, either to
	 * user itself or, for passwords, to a fresh entity.
	 */
	RosterElementEntity editedUser = null;
	private TextView nickNameText = null;
	private TextView uidText = null;
	private TextView emailText = null;
	private TextView sexText = null;

	private Button updatePswButton = null;
	private ImageView avatarView = null;

	private Button nickNameButton = null;
	private Button sexButton = null;

	// 个人画像 开始
	private Button whatsUpButton = null;
	private TextView whatsUpText = null;
	
	private Button otherCaptionButton = null;
	private TextView otherCaptionText = null;	
	
	private Button photosButton = null;
	private Button profileVoicesButton = null;

	TextView photosCountText = null;
	TextView voicesCountText = null;

	private ProfileLayoutHelper mainLayoutHelper = null;
	
	// profile 结束
	
	private void setDialogShowing(DialogInterface dialog, boolean showing)
	{
		// Sets the field named mShowing declared in the dialog class's direct superclass.
		// Listeners pass false to keep the dialog up after failed validation and true to let it
		// close. If the field is missing or cannot be written, the exception is dropped and
		// nothing changes.
		try
		{
			java.lang.reflect.Field field = dialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);

			// 通过反射设置mShowing变量，以控制点击按钮后对话框是否关闭
			try
			{
				field.set(dialog, showing);
			}
			catch (IllegalArgumentException e)
			{
			}
			catch (IllegalAccessException e)
			{
			}
		}
		catch (SecurityException e)
		{
		}
		catch (NoSuchFieldException e)
		{
		}
	}

	// 供同包的监听器调用
	static void setDialogShowing(UserActivity activity, DialogInterface dialog, boolean showing)
	{
		// Static bridge so the listener classes in this package can reach the private instance
		// method.
		activity.setDialogShowing(dialog, showing);
	}

	/**
	 * Checks run in order and only the first failure marks a view, so at most one problem shows
	 * per try; the mismatch case marks both new fields. Example: old "abc123" with new and repeat
	 * "abc12" passes the empty and match checks but fails the six-character minimum. A new
	 * password equal to the old one fails the last check.
	 */
	private boolean validatePasswords(TextView oldPswView, TextView newPswView
			, TextView newPswRepeatView)
	{
		boolean success = false;
		
		String oldPsw = String.valueOf(oldPswView.getText());
		String newPsw = String.valueOf(newPswView.getText());
		String newPswRepeat = String.valueOf(newPswRepeatView.getText());
		
		if (ValueUtil.isEmpty(oldPsw))
		{
			oldPswView.setError(this.getResourceString(R.string.general_invild));
		}
		else if (ValueUtil.isEmpty(newPsw))
		{
			newPswView.setError(this.getResourceString(R.string.general_invild));
		}
		else if (ValueUtil.isEmpty(newPswRepeat))
		{
			newPswRepeatView.setError(this.getResourceString(R.string.general_invild));
		}
		else if (!newPsw.equals(newPswRepeat))
		{
			newPswView.setError(this.getResourceString(
					R.string.user_info_update_user_psw_new_psw_not_equal));
			newPswRepeatView.setError(this.getResourceString(
					R.string.user_info_update_user_psw_new_psw_not_equal));
		}
		else if (newPsw.length() < 6)
		{
			newPswView.setError(this.getResourceString(R.string.user_info_update_user_psw_length));
		} 
		else if (oldPsw.equals(newPsw))
		{
			newPswView.setError(this.getResourceString(R.string.user_info_update_user_psw_old_equal_new));
		}
		else
		{
			success = true;
		}
		
		return success;
	}

	// 供同包的监听器调用
	static boolean validatePasswords(UserActivity activity, TextView oldPswView, TextView newPswView
			, TextView newPswRepeatView)
	{
		return activity.validatePasswords(oldPswView, newPswView, newPswRepeatView);
	}

	@Override
	public void finish()
	{
		// Every exit through finish reports RESULT_OK, whether or not anything was changed.
		setResult(RESULT_OK);
		super.finish();
	}

	/**
	 * Fills every text view from user and starts the count load. It runs at startup and again
	 * after an update returns a fresh entity.
	 */
	private void refreshUserInfo()
	{
		if (this.user != null)
		{
			this.nickNameText.setText(this.user.getNickname());
			this.uidText.setText(this.user.getUser_uid());
			this.emailText.setText(this.user.getUser_mail());
			this.sexText.setText(this.user.isMan()
					? this.getResourceString(R.string.user_info_sex_male)
					: this.getResourceString(R.string.user_info_sex_female));
			
			// ex6 holds the what's-up line and ex8 the other caption; a blank value shows the hint
			// text instead.
			if (!ValueUtil.isBlank((String)this.user.get_ex6(), true))
				this.whatsUpText.setText((String)this.user.get_ex6());
			else
				this.whatsUpText.setText(
					this.getResourceString(R.string.user_info_what_s_up_enter_hint));

			if (!ValueUtil.isBlank((String)this.user.get_ex8(), true))
				this.otherCaptionText.setText((String)this.user.get_ex8());
			else
				this.otherCaptionText.setText(getResourceString(R.string.user_info_other_caption_hint));

			// The avatar view gets the gendered placeholder here; the loaded image comes from
			// AvatarLoader.
			if (user.isMan())
				this.avatarView.setImageResource(R.drawable.head_man_online);
			else
				this.avatarView.setImageResource(R.drawable.head_woman_online);

			// 加载用户照片和声音文件数量
			this.loadCounts();
		}
	}

	// ## 个人画像
	private void loadCounts()
	{
		// Needs user to be non-null; refreshUserInfo, its only caller, checks that first.
		UserCountLoadTask task = new UserCountLoadTask(this, this, user.getUser_uid());
		task.execute();
	}

	/**
	 * Returns null, and refreshToView does nothing, because this screen is filled from the
	 * in-memory user; initViews also turns off loading on create.
	 */
	@Override
	protected DataFromServer queryData(String... params)
	{
		return null;
	}

	@Override
	protected void refreshToView(Object returnValue)
	{
	}

	@Override
	protected void initViews()
	{
		this.titleBarId = R.id.user_info_title_bar;
		this.setContentView(R.layout.user_info);
		this.nickNameText = (TextView) findViewById(R.id.user_info_name_text);
		this.uidText = (TextView) findViewById(R.id.user_info_uid_text);
		this.emailText = (TextView) findViewById(R.id.user_info_email_text);
		this.sexText = (TextView) findViewById(R.id.user_info_sex_text);
		this.updatePswButton = (Button) findViewById(R.id.user_info_update_psw_btn);

		this.whatsUpText = (TextView) findViewById(R.id.user_info_update_whatsup_text);
		this.otherCaptionText= (TextView) findViewById(R.id.user_info_update_othercaption_text);
		this.photosCountText = (TextView) findViewById(R.id.user_info_photos_count);
		this.voicesCountText= (TextView) findViewById(R.id.user_info_voices_count);

		this.avatarView = (ImageView) this
				.findViewById(R.id.main_more_settings_avatarView);

		this.nickNameButton = (Button) findViewById(R.id.user_info_nick_nameBtn);
		this.sexButton = (Button) findViewById(R.id.user_info_sexBtn);

		this.whatsUpButton = (Button) this.findViewById(R.id.user_info_what_s_up_btn);
		this.otherCaptionButton = (Button) this.findViewById(R.id.user_info_other_captionBtn);
		this.photosButton = (Button) this.findViewById(R.id.user_info_photosBtn);
		this.profileVoicesButton = (Button) this.findViewById(R.id.user_info_profilevoicesBtn);

		this.setTitle(R.string.user_info_title);

		// Read once here; afterwards user changes only through UpdateTask results and the edit
		// paths.
		this.user = MyApplication.getInstance(this).getCurrentUser();

		this.setLoadDataOnCreate(false);
		// Must run after all the views above are found, since it writes into them.
		this.refreshUserInfo();
		
		mainLayoutHelper = new ProfileLayoutHelper(this, 
				this.findViewById(R.id.user_info_MainLL));

		// 加载头像
		if (this.user != null)
		{
			// Loads the avatar at 120 by 120 into the same view refreshUserInfo gave a
			// placeholder; false is the ignoreForceReload argument.
			AvatarLoader alt = new AvatarLoader(this, this.user.getUser_uid(), 
					(ImageView) this.findViewById(R.id.main_more_settings_avatarView), 
					false, 120, 120);
			alt.load();// 开始加载头像
		}
	}

	/**
	 * The edit dialog of a text field (nickname, what's up, other caption): the layout holds one EditText, which starts
	 * with the current value; "change" sets the trimmed text on the user and sends the whole user with UpdateTask's code.
	 */
	void editTextField(int layoutId, int rootId, int editId, int titleId, String value,
			final BiConsumer<RosterElementEntity, String> setter, final String code)
	{
		View v = getLayoutInflater().inflate(layoutId, (LinearLayout) findViewById(rootId));
		final EditText edit = (EditText) v.findViewById(editId);
		// The field starts with value, which is also what a failed update restores.
		edit.setText(value);
		new MessageDialogBuilder(this)
				.setTitle(getResourceString(titleId))
				.setView(v)
				.setPositiveButton(getResourceString(R.string.general_change), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						setter.accept(user, String.valueOf(edit.getText()).trim());
						editedUser = user;
						new UpdateTask()
						{
							@Override
							protected void onPostExecuteImpl(Object returnValue)
							{
								// 更新未成功时恢复原值
								if (!(returnValue instanceof RosterElementEntity) && !Boolean.TRUE.equals(returnValue))
									setter.accept(user, value);
								// The base handling still runs after the restore, so the toast
								// always shows, and the refresh happens when an entity came back.
								super.onPostExecuteImpl(returnValue);
							}
						}.execute(new String[] { code });
					}
				})
				.setNegativeButton(getResourceString(R.string.general_cancel), null).show();
	}

	/**
	 * 上传用户信息更新的任务线程。
	 * 
	 * 
	 */

	protected class UpdateTask extends DataLoadableTask
	{
		/**
		 * Passes the submitting string to the base task as its progress text.
		 */
		public UpdateTask()
		{
			super(UserActivity.this, UserActivity.this
					.getResourceString(R.string.general_submitting));
		}

		/**
		 * Maps the first parameter to a server action. The password path uses "1" (action 9) and
		 * the sex path "0" (action 8); "2" becomes 22 and "3" becomes 24.
		 */
		protected DataFromServer requestUpdate(String... params)
		{
			// 转换成手机内部成定义的功能代码
			int localActionCode = 0;
			if (params[0].equals("1"))
			{
				localActionCode = 9;
			} 
			else if (params[0].equals("0"))
			{
				localActionCode = 8;
			}
			else if (params[0].equals("2"))
			{
				localActionCode = 22;
			}
			else if (params[0].equals("3"))
			{
				localActionCode = 24;
			}

			DataFromServer dfs = null;
			// An unknown code never reaches the server; a failed DataFromServer is returned
			// instead. params must hold at least one element, or params[0] throws.
			if (localActionCode != 0)
			{
				dfs = ServiceRegistry.getInstance().getDefaultService().sendToServer(
						DataFromClient.newInstance().setProcessorId(
								1008)
								.setJobDispatchId(
										1)
								.setActionId(localActionCode).setNewData(
										editedUser));
			}
			else
			{
				// 是本地已无的功能，则理论上不应该走到此地
				dfs = new DataFromServer();
				dfs.setSuccess(false);
			}

			return dfs;
		}

		/**
		 * An entity means success with fresh data. An Integer -1 means the old password was wrong,
		 * and any other integer gives a general error. A Boolean picks the success or failure
		 * text, and anything else, including null, gives the general error. The chosen message
		 * always shows as a long toast.
		 */
		@Override
		protected void onPostExecuteImpl(Object returnValue)
		{
			int errorInfo = R.string.user_info_update_success;

			if (returnValue instanceof RosterElementEntity)
			{
				// The returned entity replaces user and the app's current user, so later edits and a reopened
				// profile start from the server's copy.
				user = (RosterElementEntity) returnValue;
				MyApplication.getInstance(UserActivity.this).setCurrentUser(user);
				refreshUserInfo();
			}
			else if (returnValue instanceof Integer)
			{
				if (Integer.valueOf(returnValue.toString()) == -1)
				{
					errorInfo = R.string.user_info_update_user_psw_old_psw_false;
				}
				else
				{
					errorInfo = R.string.general_error;
				}
			} 
			else if (returnValue instanceof Boolean) 
			{
				if (Boolean.valueOf(returnValue.toString()))
				{
					errorInfo = R.string.user_info_update_success;
				}
				else
				{
					errorInfo = R.string.user_info_update_failure;
				}
			}
			else
			{
				// 其它未知错误
				errorInfo = R.string.general_error;
			}

			Toast.makeText(UserActivity.this, errorInfo, Toast.LENGTH_LONG)
					.show();
		}

		/**
		 * The cast works only because every caller passes a String[] to execute, which becomes
		 * this varargs array.
		 */
		@Override
		protected Object doInBackground(Object... params)
		{
			return this.requestUpdate((String[])params);
		}
	}

	/**
	 * Request 1 comes from the photo list and 2 from the voice list. With RESULT_OK, the
	 * __current_count_ extra replaces the matching count, and getInt yields 0 when that key is
	 * absent. Other request codes go to the profile layout helper.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// ## 个人画像
		// 来自个人画像界面的调用返回时需刷新照片/声音文件统计数值
		if (requestCode == 1 || requestCode == 2)
		{
			if (resultCode == RESULT_OK)
			{
				Bundle b = data.getExtras(); 
				if (b != null)
				{
					int newCount = b.getInt("__current_count_");
					if(requestCode == 1){
						this.photosCountText.setText(String.valueOf(newCount));
					}
					else if(requestCode == 2){
						this.voicesCountText.setText(String.valueOf(newCount));
					}
				}
				return;
			}
		}
		else
		{
			mainLayoutHelper.handleActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void initListeners()
	{
		nickNameButton.setOnClickListener(new NickNameClickListener(this));
		whatsUpButton.setOnClickListener(new WhatsUpClickListener(this));
		otherCaptionButton.setOnClickListener(new OtherCaptionClickListener(this));
		// Each listener gets this activity and reads or writes its package-private fields, such as
		// user, editedUser and the count views.
		sexButton.setOnClickListener(new SexClickListener(this));		updatePswButton.setOnClickListener(new PasswordChangeClickListener(this));
		photosButton.setOnClickListener(new PhotosClickListener(this));
		profileVoicesButton.setOnClickListener(new VoicesClickListener(this));

		super.initListeners();
	}
}
