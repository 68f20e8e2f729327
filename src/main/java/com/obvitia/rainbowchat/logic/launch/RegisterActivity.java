/*
 * Registration form built on DataLoadableActivity. Its initViews and initListeners hooks set up
 * the form, and data loading on create is turned off, so queryData and refreshToView do nothing
 * here. validateAndSubmit checks the fields in order and starts RegisterTask, which disables the
 * submit button, sends a UserRegisterDTO to the default service and handles the reply: "0" means
 * the mail address is taken, and any other string is used as the new user id and opens the success
 * screen under request code 3. When that screen returns OK, its intent is passed unchanged to this
 * activity's caller and the form closes.
 */
package com.obvitia.rainbowchat.logic.launch;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.ServiceRegistry;
import com.obvitia.rainbowchat.locale.BitmapUtils;
import com.obvitia.rainbowchat.locale.IntentFactory;
import com.obvitia.rainbowchat.logic.dto.UserRegisterDTO;
import com.selsatec.android.platf.std.DataLoadableActivity;
import com.selsatec.android.widget.DataLoadableTask;
import com.selsatec.android.widgetx.dialog.MessageDialogBuilder;
import com.selsatec.epc.core.dto.DataFromClient;
import com.selsatec.epc.core.dto.DataFromServer;

/**
 * 处理用户注册的界面.
 */
public class RegisterActivity
	extends DataLoadableActivity
{
	/** 昵称输入框 */
	private TextView nicknameEdit = null;
	private TextView emailEdit = null;
	private TextView passwordEdit = null;
	private TextView confirmPswEdit = null;
	private RadioButton manRadio = null;
	private RadioButton womanRadio = null;

	private CheckBox agreeCheckBox = null;
	private Button clauseButton = null;
	private Button submitButton = null;
	private Button cancelButton = null;
	
	@Override
	protected void initViews()
	{
		titleBarId = R.id.register_form_titleBar;
		setContentView(R.layout.register_form);

		setTitle(R.string.register_form_title);
		// With load-on-create turned off, the form starts without a server query.
		setLoadDataOnCreate(false);
		
		
		nicknameEdit = (TextView)findViewById(R.id.resigter_form_nicknameEdit);
		emailEdit = (TextView)findViewById(R.id.register_form_emailEdit);
		passwordEdit = (TextView)findViewById(R.id.register_form_passwordEdit);
		confirmPswEdit = (TextView)findViewById(R.id.register_form_conformPswEdit);
		manRadio = (RadioButton)findViewById(R.id.register_form_manCb);
		womanRadio = (RadioButton)findViewById(R.id.register_form_womanCb);
		agreeCheckBox = (CheckBox)findViewById(R.id.register_form_agreeLisenseCb);
		clauseButton = (Button)findViewById(R.id.register_form_to_clause);
		submitButton = (Button)findViewById(R.id.register_form_submitBtn);
		cancelButton = (Button)findViewById(R.id.register_form_cancelBtn);
	}

	@Override
	protected void initListeners()
	{
		clauseButton.setOnClickListener(new RegisterAgreementClickListener(this));
		submitButton.setOnClickListener(new RegisterSubmitClickListener(this));
		cancelButton.setOnClickListener(new RegisterCancelClickListener(this));
	}
	
	@Override
	protected DataFromServer queryData(String... params)
	{
		return null;
	}

	@Override
	protected void refreshToView(Object obj)
	{
		
	}

	final void validateAndSubmit()
	{
		// Only the first failing field is marked. The earlier checks trim the text, but
		// buildRegisterDTO later sends it untrimmed.
		if (String.valueOf(nicknameEdit.getText()).trim().length() <= 0)
		{
			nicknameEdit.setError(getResourceString(R.string.register_form_valid_nick_name));
		}
		else if (String.valueOf(emailEdit.getText()).trim().length() <= 0)
		{
			emailEdit.setError(getResourceString(R.string.register_form_valid_mail));
		}
		else if (!BitmapUtils.isEmail(String.valueOf(emailEdit.getText()).trim()))
		{
			emailEdit.setError(getResourceString(R.string.general_invild));
		}
		else if (String.valueOf(passwordEdit.getText()).trim().length() <= 0)
		{
			passwordEdit.setError(getResourceString(R.string.register_form_valid_psw));
		}
		else if (String.valueOf(passwordEdit.getText()) != null
				&& !(String.valueOf(passwordEdit.getText())).equals(String.valueOf(confirmPswEdit.getText())))
		{
			// The password and confirmation are compared exactly, without trimming, so "abc"
			// against "abc " is rejected.
			confirmPswEdit.setError(getResourceString(R.string.register_form_valid_psw_not_same));
		}
		else if (!agreeCheckBox.isChecked())
		{
			// CheckBox is a TextView, so setError shows the error icon on the box itself.
			agreeCheckBox.setError(getResourceString(R.string.register_form_valid_agree_role));
		}
		else
		{
			// The empty String array carries no data, because the task reads the fields itself in
			// buildRegisterDTO.
			new RegisterTask().execute(new String[0]);
		}
	}

	public UserRegisterDTO buildRegisterDTO()
	{
		UserRegisterDTO regDTO = new UserRegisterDTO();
		regDTO.setNickname(String.valueOf(nicknameEdit.getText()));
		regDTO.setUser_mail(String.valueOf(emailEdit.getText()).toLowerCase());
		regDTO.setUser_psw(String.valueOf(passwordEdit.getText()));
		// Any state other than the man button checked, including neither button checked, is sent
		// as "0".
		regDTO.setUser_sex(manRadio.isChecked() ? "1" : "0");

		return regDTO;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		switch (requestCode)
		{
			case 3:
			{
				if (resultCode == Activity.RESULT_OK)
				{
					// The success screen's intent is returned as it is, so the caller receives the
					// same extras.
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
		}
	}

	/**
	 * 用户注册处理任务类（因带界面交互（如提示），所以用AsyncTask异步实现）。
	 */
	protected class RegisterTask
		extends DataLoadableTask
	{
		/**
		 * The DTO is kept so that onPostExecuteImpl can set the uid the server returned on the
		 * same object that was sent.
		 */
		private UserRegisterDTO userDto = null;
		
		public RegisterTask()
		{
			super(RegisterActivity.this, RegisterActivity.this.getResourceString(R.string.general_submitting));
		}

		protected DataFromServer requestRegister(String... params)
		{
			// The DTO is built at request time from the current field values.
			userDto = buildRegisterDTO();
			// 调用服务发起注册请求
			DataFromClient dfc = DataFromClient.newInstance();
			dfc.setProcessorId(1008);
			dfc.setJobDispatchId(1);
			dfc.setActionId(7);
			dfc.setNewData(userDto);
			// The same default service is used as for login, which sends processor id 1009.
			DataFromServer dfs = ServiceRegistry.getInstance().getDefaultService().sendToServer(dfc);
			return dfs;
		}

		protected void handleRegisterResponse(DataFromServer dfs)
		{
			// Runs the base task's post-execute handling, then re-enables the submit button that
			// onPreExecute disabled, whatever the result was.
			super.onPostExecute(dfs);

			submitButton.setEnabled(true);
		}

		@Override
		protected void onPostExecuteImpl(Object obj)
		{
			if (obj instanceof String)
			{
				// The string "0" is treated as "mail address already registered"; any other string
				// is taken as the new user id.
				if (obj.equals("0"))
				{
					new MessageDialogBuilder(RegisterActivity.this).setTitle(R.string.general_error)
							.setMessage(R.string.register_form_error_mail_exist).setPositiveButton(R.string.general_ok, null)
							.setNegativeButton(R.string.general_cancel, null).show();
				}
				else
				{
					userDto.setUser_uid((String) obj);
					final Intent i = IntentFactory.createRegisterSuccessIntent(RegisterActivity.this, userDto);
					// Request code 3 is the one onActivityResult above waits for.
					RegisterActivity.this.startActivityForResult(i, 3);
				}
			}
			else
			{
				// Any result that is not a String, including null, gets the generic registration
				// error.
				new MessageDialogBuilder(RegisterActivity.this).setTitle(R.string.general_error)
				.setMessage(R.string.register_form_error_message).setPositiveButton(R.string.general_ok, null)
				.setNegativeButton(R.string.general_cancel, null).show();
			}

		}

		@Override
		protected Object doInBackground(Object... params)
		{
			// The cast relies on the params array being the String[] that validateAndSubmit passes
			// to execute; a plain Object[] would throw ClassCastException.
			return requestRegister((String[]) params);
		}

		@Override
		protected void onPostExecute(Object dfs)
		{
			// Routing through handleRegisterResponse re-enables the submit button after the base
			// handling.
			handleRegisterResponse((DataFromServer) dfs);
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();

			// 注册按钮一旦按下，就应当禁用，直到结果返回来（避免多次重复提交）
			submitButton.setEnabled(false);
		}
	}
}
