/*
 * Login screen. onCreate reads the package version into static fields, inflates the form,
 * pre-fills the last saved login name and wires up the three buttons. attemptLogin checks the
 * fields and starts LoginTask, which sends a LoginInfo to the default service on a background
 * thread and branches on the type of the reply: an update notice, a user record that goes through
 * a server-set version gate before doLogin, or anything else, which is shown as a failed login.
 * onLoginSuccess keeps or clears the saved name according to the check box, opens the portal and
 * finishes this screen. The static helpers for exit confirmation, logout, crash handling and
 * closing all screens need no LoginActivity instance; PortalActivity and the web screen call
 * confirmExit from their back keys.
 */
package com.obvitia.rainbowchat.logic.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.ServiceRegistry;
import com.obvitia.rainbowchat.locale.IntentFactory;
import com.obvitia.rainbowchat.logic.chat.protocal.dto.BusinessIntelligence;
import com.obvitia.rainbowchat.logic.chat.render.NotificationHelper;
import com.obvitia.rainbowchat.logic.chat.videocall.video_p2p.P2PManager;
import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;
import com.selsatec.android.app.ActivityRegistry;
import com.selsatec.android.platf.std.dto.AutoUpdateInfoFromServer;
import com.selsatec.android.widget.ActivityRoot;
import com.selsatec.android.widget.DataLoadableTask;
import com.selsatec.android.widget.LoadingDialog;
import com.selsatec.android.widget.ResultCallback;
import com.selsatec.android.widget.util.WidgetUtils;
import com.selsatec.android.widgetx.dialog.MessageDialogBuilder;
import com.selsatec.epc.core.dto.DataFromClient;
import com.selsatec.epc.core.dto.DataFromServer;
import com.selsatec.epc.core.dto.LoginInfo;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Observer;

/**
 * IM客户端登录界面.
 */
public class LoginActivity
	extends ActivityRoot
{
	public static final String TAG = LoginActivity.class.getSimpleName();

	/** 本程序的版本号及版本名（启动时读取）. */
	private static int appVersionCode = 0;
	private static String appVersionName = "";

	/**
	 * Login name field. Its text is trimmed before it is validated or sent, and buildLoginInfo
	 * also lowercases it; onLoginSuccess saves the trimmed text without lowercasing.
	 */
	private TextView uidEdit = null;
	private TextView passwordEdit = null;
	/**
	 * Its checked state only decides, in onLoginSuccess, whether the login name is saved or
	 * cleared; this class writes no password to preferences.
	 */
	private CheckBox rememberPswCheckBox = null;
	private Button submitButton = null;
	private Button registerButton = null;
	private Button forgotPswButton = null;
	
	/**
	 * Process-wide single instance holding one loading dialog and a timeout task; it keeps a
	 * reference to the activity it was last created with.
	 */
	static class ConnectDialogController
	{
		/**
		 * Only one instance is kept. getInstance replaces it whenever it receives a different
		 * activity, and nothing here touches the replaced instance's dialog or its posted timeout.
		 */
		private static ConnectDialogController instance = null;

		/**
		 * The no-argument Handler is bound to the Looper of the thread that built the controller,
		 * so the timeout task runs on that thread.
		 */
		private Handler timeoutHandler = null;
		private Runnable timeoutTask = null;

		/**
		 * setLoading(false) clears this, so an observer set before a load does not stay attached
		 * after the load ends.
		 */
		Observer observer = null;

		private LoadingDialog dialog = null;

		private Activity activity = null;

		private ConnectDialogController(Activity _activity)
		{
			this.activity = _activity;

			initDialog();
		}
		/**
		 * A caller passing a different activity gets a new instance whose dialog is bound to that
		 * activity.
		 */
		public static ConnectDialogController getInstance(final Activity _activity)
		{
			if (instance == null || instance.activity != _activity)
				instance = new ConnectDialogController(_activity);

			return instance;
		}

		private void initDialog()
		{
			// The dialog is created against this activity's window, which is why getInstance
			// builds a new controller when the activity changes.
			dialog = new LoadingDialog(this.activity, this.activity.getString(R.string.login_form_connect_chat_server));
			dialog.setTitle(R.string.general_connecting);
			dialog.setCanceledOnTouchOutside(false);

			timeoutHandler = new Handler();
			timeoutTask = new CallbackRunnable(this);
		}

		public void setObserver(Observer observer)
		{
			this.observer = observer;
		}

		public void setLoading(boolean loading)
		{
			if (loading)
			{
				try
				{
					// Skipping show() for a finishing activity avoids attaching a window to a
					// dying one; a stale window token can still throw BadTokenException, which is
					// logged and ignored.
					if (activity != null && !activity.isFinishing())
						dialog.show();

					// The timeout is posted even when the dialog was not shown. Calling
					// setLoading(true) twice queues two runs 6000 ms apart from their own calls,
					// while a single setLoading(false) removes both, because removeCallbacks drops
					// every pending copy of the same Runnable.
					timeoutHandler.postDelayed(timeoutTask, 6000);
				}
				catch (WindowManager.BadTokenException be)
				{
					Log.e(TAG, be.getMessage(), be);
				}
			}
			else
			{
				// The pending timeout is removed before the dialog is dismissed, so it cannot fire
				// after loading has been ended here.
				timeoutHandler.removeCallbacks(timeoutTask);
				observer = null;

				if (activity != null && !activity.isFinishing())
					dialog.dismiss();
			}
		}
	}

	/**
	 * 弹出退出程序的确认对话框.
	 * 
	 * @param context
	 */
	public static void confirmExit(final Context context)
	{
		// Passes no callback. The positive button gets an ExitConfirmClickListener built from the
		// same context, and the cancel button gets no listener.
		showExitConfirm(context, null);
	}
	public static void showExitConfirm(final Context context, ResultCallback callback)
	{
		new MessageDialogBuilder(context).setTitle(context.getResources().getString(R.string.general_prompt))
				.setMessage(context.getResources().getString(R.string.login_form_exit_app_tip))
				.setPositiveButton(context.getResources().getString(R.string.general_ok), new ExitConfirmClickListener(context))
				.setNegativeButton(context.getResources().getString(R.string.general_cancel), null).show();
	}

	/**
	 * 异步注销.
	 * 
	 * @param context 上下文
	 * @param observer 结果观察器
	 * @see LogoutTask
	 */
	public static void logoutAsync(final Context context, final Observer observer)
	{
		// The observer reaches LogoutTask as the single element of its params array.
		new LogoutTask(context).execute(new Observer[] { observer });
	}

	public static void logoutAndExit(final Context context)
	{
		// Exiting is left to the observer, so it happens only after the asynchronous logout
		// reports back.
		logoutAsync(context, new ExitAfterLogoutObserver(context));
	}
	
	/**
	 * Called by CrashHandler before the default handler ends the process: closes the IM
	 * connection, which no logout will close now.
	 */
	public static void handleCrash(MyApplication application)
	{
		application.releaseAll();
	}

	public static void closeAllScreens(final Context context)
	{
		// Notifications are cancelled before the registered activities are finished.
		NotificationHelper.cancelAll(context);
		ActivityRegistry.getInstance().finishAll(context);
	}


	/**
	 * These values are 0 and "" until loadVersionInfo succeeds once in this process; they are
	 * static so they can be read without a LoginActivity.
	 */
	public static int getAppVersionCode()
	{
		return appVersionCode;
	}
	public static String getAppVersionName()
	{
		return appVersionName;
	}
	
	

	final void attemptLogin()
	{
		// Only the first failing field gets an error. The password is tested untrimmed while
		// buildLoginInfo trims it, so a password of three spaces passes this check and is sent as
		// an empty string.
		if (String.valueOf(uidEdit.getText()).trim().length() <= 0)
		{
			uidEdit.setError(getResourceString(R.string.login_form_validate_login_name_empty));
		}
		else if (passwordEdit.getText().length() <= 0)
		{
			passwordEdit.setError(getResourceString(R.string.login_form_validate_login_psw_length_less_six));
		}
		else
		{
			// The LoginInfo becomes params[0] of LoginTask.requestLogin.
			new LoginTask().execute(buildLoginInfo());
		}
	}

	final LoginInfo buildLoginInfo()
	{
		BusinessIntelligence businessIntelligence = new BusinessIntelligence(this);
		// The second argument asks fastjson for pretty-printed output.
		String deviceInfo = JSON.toJSONString(businessIntelligence, true);

		// For example, "  Alice " becomes "alice".
		String loginName = String.valueOf(uidEdit.getText()).trim().toLowerCase();
		// The client version is the version code as a decimal string, for example 42 becomes "42",
		// or "0" if loadVersionInfo failed.
		LoginInfo di = new LoginInfo().setLoginName(loginName)
					.setLoginPsw(String.valueOf(passwordEdit.getText()).trim()).setClientVersion(""+getAppVersionCode())
					.setDeviceInfo(deviceInfo);

		return di;
	}

	protected void initialize()
	{
		// The version is loaded first so initViews can display it, and the views are inflated
		// before bindListeners uses the buttons.
		loadVersionInfo();

		initViews();

		bindListeners();
	}

	protected void saveLoginName(String loginName)
	{
		// getPreferences returns this activity's own private preferences file. saveLoginName,
		// getSavedLoginName and clearSavedLoginName all share it under the key "name".
		SharedPreferences pre = getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pre.edit();

		edit.putString("name", loginName);
		// commit() writes synchronously; its boolean result is not checked.
		edit.commit();
	}

	protected void loadVersionInfo()
	{
		try
		{
			// Flag 0 requests no extra package details. On NameNotFoundException the static fields
			// keep their previous values, which is 0 and "" on a first run.
			PackageInfo pkg = getPackageManager().getPackageInfo(getPackageName(), 0);
			appVersionCode = pkg.versionCode;
			appVersionName = pkg.versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			WidgetUtils.showToast(this, getResourceString(R.string.login_form_version_error), WidgetUtils.ToastType.WARN);

			Log.d(TAG, "读程序版本信息时出错," + e.getMessage(), e);
		}
	}

	protected void initViews()
	{
		setContentView(R.layout.login_form);

		uidEdit = (TextView) findViewById(R.id.login_form_uidEdit);
		passwordEdit = (TextView) findViewById(R.id.login_form_passwordEdit);
		rememberPswCheckBox = (CheckBox) findViewById(R.id.login_form_rememberPswCb);
		submitButton = (Button) findViewById(R.id.login_form_submigBtn);
		registerButton = (Button) findViewById(R.id.login_form_registerBtn);
		forgotPswButton = (Button) findViewById(R.id.login_form_forgotPswBtn);

		// Wrapping the label in <u> through Html.fromHtml underlines the button text.
		forgotPswButton.setText(Html.fromHtml("<u>" + getString(R.string.login_form_btn_forgetpsw) + "</u>"));

		// 程序版本信息显示在登陆页面
		TextView versionTextView = (TextView) findViewById(R.id.login_form_versionView);
		// The version name and code are passed as arguments {0} and {1}. MessageFormat formats the
		// int with locale grouping, so code 1234 can show as "1,234".
		versionTextView.setText(MessageFormat.format(getResourceString(R.string.login_form_version_info) ,
					getAppVersionName(), getAppVersionCode() ));

		// 以前记住过登陆名？
		if (uidEdit.getText().length() <= 0)
			uidEdit.setText(getSavedLoginName());

		setTitle(getText(R.string.app_name));
	}

	protected void bindListeners()
	{
		submitButton.setOnClickListener(new LoginActionClickListener(this));
		registerButton.setOnClickListener(new LoginRegisterClickListener(this));
		forgotPswButton.setOnClickListener(new LoginHelpClickListener(this));
	}

	protected String getSavedLoginName()
	{
		SharedPreferences pre = getPreferences(Context.MODE_PRIVATE);
		// Returns "" when nothing was saved, which leaves the field empty.
		return pre.getString("name", "");
	}

	protected void clearSavedLoginName()
	{
		SharedPreferences pre = getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pre.edit();
		edit.remove("name");
		edit.commit();
	}

	protected void doLogin()
	{
		final LoginInfo loginInfo = buildLoginInfo();
		// buildLoginInfo runs again here, so the values come from the fields as they are now, with
		// a fresh device JSON; the name is stored in MyApplication before the callback task
		// starts.
		MyApplication.getInstance(LoginActivity.this).setLoginName(loginInfo.getLoginName());
		
		new LoginTaskCallback(this, this, loginInfo.getLoginName(), String.valueOf(loginInfo.getLoginPsw())).execute();

	}

	protected boolean isRememberChecked()
	{
		return this.rememberPswCheckBox.isChecked();
	}

	/**
	 * The name saved here is trimmed but not lowercased, unlike the one sent to the server.
	 */
	protected void onLoginSuccess()
	{
		// 此字段的值，用于记住用户的登陆名
		String loginName = String.valueOf(this.uidEdit.getText()).trim();

		// 如果用户勾选了“记住密码”
		if (isRememberChecked())
			saveLoginName(loginName);
		// 否则就清空保存在登陆名字
		else
			clearSavedLoginName();

		// 转到Portal
		startActivity(IntentFactory.createPortalIntent(this));

		// If the P2P account login fails, the failure is only logged, and the screen still
		// finishes.
		try
		{
			P2PManager.getInstance(MyApplication.getInstance(this)).loginAccount(MyApplication.getInstance(this).getCurrentUser().getUser_uid());

		}
		catch (Exception e)
		{
			Log.i("AAAAAAAAAAAAA", "ZZZZZZ！！！！！！！！！！！！刷新好友列表了？？？？？？？？？？", e);
		}
		// Finishing after starting the portal takes the login screen off the back stack.
		finish();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		// On an OK result for request code 3, the returned list must hold the login name at index
		// 0 and the password at index 1; the fields are filled with these, and the user still has
		// to press login.
		switch (requestCode)
		{
			case 3:
			{
				if (resultCode == Activity.RESULT_OK)
				{
					final ArrayList<String> result = IntentFactory.parseRegisterResult(intent);
					this.uidEdit.setText(result.get(0));
					this.passwordEdit.setText(result.get(1));
				}
			}
		}
	}

	@Override
	public void onBackPressed()
	{
		// The back key asks for confirmation instead of closing the screen.
		confirmExit(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initialize();
	}

	/**
	 * 用户登陆处理任务类（因带界面交互（如提示），所以用AsyncTask异步实现）。
	 */
	protected class LoginTask
		extends DataLoadableTask
	{
		final LoginActivity loginActivity = LoginActivity.this;

		public LoginTask()
		{
			super(LoginActivity.this, LoginActivity.this.getResourceString(R.string.login_form_loading_login));
		}

		protected DataFromServer requestLogin(Object... params)
		{
			// params[0] must be the LoginInfo that attemptLogin passes to execute.
			final LoginInfo loginInfo = (LoginInfo) params[0];

			// This runs from doInBackground, off the UI thread, and sends the request with
			// processor id 1009 through the default service.
			return ServiceRegistry.getInstance().getDefaultService()
					.sendToServer(DataFromClient.newInstance().setProcessorId(1009).setNewData(loginInfo));
		}

		@Override
		protected void onPostExecuteImpl(Object obj)
		{
			if (obj instanceof AutoUpdateInfoFromServer)
			{
				// 是否需要升级
				AutoUpdateInfoFromServer auiFS = (AutoUpdateInfoFromServer) obj;
				// When isNeedUpdate() is false, nothing more happens: no dialog is shown and
				// doLogin is not called.
				if (auiFS.isNeedUpdate())
				{
					Log.d(TAG, "isNeedUpdate?" + auiFS.isNeedUpdate() + ",getLatestClientAPKVercionCode="
								+ auiFS.getLatestClientAPKVercionCode() + ",getLatestClientAPKFileSize="
								+ auiFS.getLatestClientAPKFileSize() + ",getLatestClientAPKURL"
								+ auiFS.getLatestClientAPKURL());

					// 提示用户需要升级最新版本
					new MessageDialogBuilder(LoginActivity.this)
							.setTitle(getResourceString(R.string.login_form_have_latest_version))
							.setMessage(getResourceString(R.string.login_form_have_latest_version_descrption))
							.setPositiveButton(getResourceString(R.string.login_form_have_latest_version_update_now),
									new UpdateDownloadClickListener(this, auiFS))
							.setNegativeButton(getResourceString(R.string.login_form_have_latest_version_ignore),
									new LoginVersionResetListener(this)).show();
				}
			}
			else if (obj instanceof RosterElementEntity)
			{
				RosterElementEntity userCurrent = (RosterElementEntity)obj;
				if(userCurrent != null && userCurrent.get_ex3() != null) {
					// _ex3 is cast to Integer and compared with the local version code. For
					// example, a server value of 12 against a local 10 shows _ex4 as a blocking
					// message and stops the login, while 10 against 10 sets the current user and
					// continues.
					int clientVersionCode = (Integer) userCurrent.get_ex3();
					String updateInfos = (String) userCurrent.get_ex4();
					if (getAppVersionCode() < clientVersionCode) {
						new MessageDialogBuilder(LoginActivity.this).setTitle("You must update version")
								.setMessage(updateInfos)
								.setPositiveButton("Got it", null).show();
					} else {
						MyApplication.getInstance(LoginActivity.this).setCurrentUser(userCurrent);
						doLogin();
					}
				} else {
					// With no _ex3 the version gate is skipped.
					MyApplication.getInstance(LoginActivity.this).setCurrentUser(userCurrent);
					doLogin();
				}
			}
			else
			{
				// 对话框
				if (LoginActivity.this != null && !LoginActivity.this.isFinishing()) {

					// Every other result, including null, is reported with the wrong-password
					// dialog.
					new MessageDialogBuilder(LoginActivity.this).setTitle(R.string.login_form_error_psw_tip)
							.setMessage(R.string.login_form_error_psw_message).setPositiveButton(R.string.general_ok, null)
							.show();
				}
			}
		}

		@Override
		protected Object doInBackground(Object... params)
		{
			return requestLogin(params);
		}
	}
}
