/*
 * Builds the More tab. It shows the logged-in user's nickname, chat ID and avatar, the app version
 * and a message-tone switch, and gives each control its own listener class. onCreate lays out the
 * views, binds the listeners and prepares an avatar loader for the current user. onResume then
 * refreshes the text and loads the avatar, so the screen is redrawn each time it returns to the
 * front. VersionCheckTask asks the server whether a newer client exists and answers with a dialog,
 * and onActivityResult reloads the avatar after the avatar request returns OK.
 */
package com.obvitia.rainbowchat.logic.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.Prefs;
import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.ServiceRegistry;
import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;
import com.obvitia.rainbowchat.logic.launch.LoginActivity;
import com.obvitia.rainbowchat.logic.more.avatar.AvatarLoader;
import com.selsatec.android.platf.std.dto.AutoUpdateInfoFromServer;
import com.selsatec.android.widget.ActivityRoot;
import com.selsatec.android.widget.DataLoadableTask;
import com.selsatec.android.widgetx.dialog.MessageDialogBuilder;
import com.selsatec.epc.core.dto.DataFromClient;
import com.selsatec.epc.core.dto.DataFromServer;

public class MoreActivity extends ActivityRoot {
    private ViewGroup currentUserLayout;
	CheckBox smsBlockSwitch;
	private Button recordLoginNameButton;
	/**
	 * onActivityResult matches this request code; only results carrying it reload the avatar.
	 */
	public final int avatarRequestCode = 1;

	private Button aboutButton = null, exitButton = null, helpButton = null
			, versionButton = null
			;
	private ImageView avatarView = null;
	/**
	 * Read by refreshUserInfo: while false the avatar loader is made clickable, and while true it
	 * is made not clickable.
	 */
	boolean toggleState = false;

	/**
	 * Stays null when no user was logged in at creation, and refreshUserInfo then skips the
	 * avatar.
	 */
	private AvatarLoader avatarLoader = null;
	
	private void initViews()	{
		this.returnToHome = true;

		this.titleBarId = R.id.main_more_titleBar;
		
		setContentView(R.layout.main_more);

		// The title bar's back button is hidden; Back is handled by onBackPressed instead.
		this.getTitleBar().getLeftBackButton().setVisibility(View.GONE);
		
		this.setTitle(this.getResourceString(R.string.portal_activity_more));

		currentUserLayout = (ViewGroup) findViewById(R.id.main_more_settings_currentUserBtn);
		smsBlockSwitch = (CheckBox) findViewById(R.id.sms_block_info_switch);
		recordLoginNameButton =(Button) findViewById(R.id.main_more_settings_recordLoginNameBtn);
		exitButton = (Button) findViewById(R.id.main_more_settings_exitSystemBtn);
		aboutButton = (Button) findViewById(R.id.main_more_settings_aboutBtn);
		helpButton = (Button) findViewById(R.id.main_more_settings_helpBtn);
		avatarView = (ImageView) findViewById(R.id.main_more_settings_avatarView);
		versionButton = (Button) findViewById(R.id.main_more_settings_currentVersionBtn);
		
		// The switch starts from the stored message-tone preference.
		smsBlockSwitch.setChecked(Prefs.isMessageTone(this));
	}

	private void bindListeners()	{
		avatarView.setOnClickListener(new ProfileClickListener(this));
		currentUserLayout.setOnClickListener(new UserInfoClickListener(this));
		exitButton.setOnClickListener(new LogoutClickListener(this));
		aboutButton.setOnClickListener(new AboutClickListener(this));
		// This button is not kept in a field; it is looked up and bound only here.
		Button configVideoButton =(Button) findViewById(R.id.main_more_settings_configVideoBtn);

		configVideoButton.setOnClickListener(new NoOpClickListener(this));
		
        this.recordLoginNameButton.setOnClickListener(new ToggleClickListener(this));

        smsBlockSwitch.setOnCheckedChangeListener(new NotifyCheckedListener(this));

        helpButton.setOnClickListener(new OpenListClickListener(this));
        versionButton.setOnClickListener(new VersionCheckClickListener(this));
	}

	private void refreshUserInfo()	{
		RosterElementEntity currentUser = MyApplication.getInstance(this).getCurrentUser();
		
		// With no current user, the nickname and chat ID views keep their layout text, while the
		// version line below is written in either case. Example: a uid of 5021 shows as "Chat ID:
		// 5021".
		if(currentUser != null)	{
			TextView currenUserView = (TextView) findViewById(R.id.main_more_settings_currentUserInfoView);
			currenUserView.setText(currentUser.getNickname());

			TextView currenUserKchatIdView = (TextView) findViewById(R.id.main_more_settings_kchatIdView);
			currenUserKchatIdView.setText("Chat ID: " + currentUser.getUser_uid());
		}
		TextView currentVersionView = (TextView) findViewById(R.id.main_more_settings_currentVersionInfoView);
		currentVersionView.setText(LoginActivity.getAppVersionName() + "(" + LoginActivity.getAppVersionCode() + ")");

		if(this.avatarLoader != null) {
			if(!this.toggleState) {
				this.avatarLoader.setClickable(true);
			}
			else {
				this.avatarLoader.setClickable(false);
			}
			// Runs on every resume, so the avatar is reloaded each time the screen comes back.
			this.avatarLoader.load();
		}
	}

	/**
	 * Background task with a loading message: doInBackground sends the request and
	 * onPostExecuteImpl shows the result dialog.
	 */
	protected class VersionCheckTask extends DataLoadableTask
	{
		public VersionCheckTask()	{
			super(MoreActivity.this, MoreActivity.this.getResourceString(R.string.main_more_version_check_loading));
		}
		
		protected DataFromServer requestVersionInfo(Object... args)	{
			// Processor 1010 receives the current version code as a string; for example, code 15
			// is sent as "15".
			DataFromClient dfc = DataFromClient.newInstance()
					  .setProcessorId(1010)
					  .setNewData(LoginActivity.getAppVersionCode() + "");

			return ServiceRegistry.getInstance().getDefaultService().sendToServer(dfc);
		}

		@Override
		protected void onPostExecuteImpl(Object returnValue)
		{
			// Results of any other type, including null, produce no dialog.
			if(returnValue instanceof AutoUpdateInfoFromServer) {
				AutoUpdateInfoFromServer auifs = (AutoUpdateInfoFromServer)returnValue;

					if(auifs.isNeedUpdate()) {
						Log.d("MoreActivity"
								, "isNeedUpdate?" + auifs.isNeedUpdate()
								+ ",getLatestClientAPKVercionCode=" + auifs.getLatestClientAPKVercionCode()
								+ ",getLatestClientAPKFileSize=" + auifs.getLatestClientAPKFileSize()
								+ ",getLatestClientAPKURL" + auifs.getLatestClientAPKURL());
						// The update-now button gets a listener that holds this task and the
						// server's update info; the ignore button gets no listener.
						UpdateConfirmListener updateConfirmListener = new UpdateConfirmListener(this, auifs);
						new MessageDialogBuilder(MoreActivity.this)
						.setTitle(MoreActivity.this.getResourceString(R.string.login_form_have_latest_version))
						.setMessage(MoreActivity.this.getResourceString(R.string.login_form_have_latest_version_descrption))
						.setPositiveButton(MoreActivity.this.getResourceString(R.string.login_form_have_latest_version_update_now), updateConfirmListener)
						.setNegativeButton(MoreActivity.this.getResourceString(R.string.login_form_have_latest_version_ignore), null).show();
					}
					else {
						// Otherwise a dialog tells the user that the installed version is already
						// the latest.
						new MessageDialogBuilder(MoreActivity.this)
							.setTitle(R.string.general_prompt)
							.setMessage(R.string.main_more_version_check_is_latest)
							.setPositiveButton(R.string.general_ok, null)
							.show();
					}
			}
		}

		@Override
		protected Object doInBackground(Object... args)
		{
			return this.requestVersionInfo(args);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)	{
		// Only successful results for the avatar request reload the picture.
		if(resultCode == Activity.RESULT_OK) {
		if(requestCode == this.avatarRequestCode)	{
			RosterElementEntity currentUser = MyApplication.getInstance(this).getCurrentUser();
			if(currentUser != null)	{
				// A new loader with the false flag draws the avatar at 120 by 120 into the same
				// view; the avatarLoader field is left unchanged.
				AvatarLoader avatarLoader = new AvatarLoader(this, currentUser.getUser_uid()
						, this.avatarView, false
						, 120
						, 120
						);

				avatarLoader.load();
			}
		}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed()	{
		// Back asks for exit confirmation through LoginActivity instead of simply closing this
		// screen.
		LoginActivity.confirmExit(this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)	{
		super.onCreate(savedInstanceState);

		this.initViews();
		this.bindListeners();
		
	    RosterElementEntity currentUser = MyApplication.getInstance(this).getCurrentUser();
	    if(currentUser != null) {
	    	// Created here but not loaded; the first load happens in onResume through
	    	// refreshUserInfo.
	    	this.avatarLoader = new MoreAvatarLoadTask(this, this, currentUser.getUser_uid()
	    			, this.avatarView, true
	    			, 120
	    			, 120);
	    }
	}


	@Override
	protected void onResume()	{
		super.onResume();

        refreshUserInfo();
	}
}
