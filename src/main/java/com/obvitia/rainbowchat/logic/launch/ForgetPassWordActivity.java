/*
 * Collects an account name and asks the server to reset its password. initViews finds the text
 * field and button and sets the title before calling super.initViews, and initListeners attaches
 * ForgetPassWordSubmitListener to the button. SendResetRequestTask sends the trimmed account text
 * with processor 1008, dispatch 3 and action 9 in the background. When it completes, a tip dialog
 * appears whose OK button runs ForgetPassWordFinishListener.
 */
package com.obvitia.rainbowchat.logic.launch;

import android.widget.Button;
import android.widget.EditText;

import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.ServiceRegistry;
import com.selsatec.android.platf.std.DataLoadableActivity;
import com.selsatec.android.widget.DataLoadableTask;
import com.selsatec.android.widgetx.dialog.MessageDialogBuilder;
import com.selsatec.epc.core.dto.DataFromClient;
import com.selsatec.epc.core.dto.DataFromServer;

/**
 * 忘记密码界面UI。
 */
public class ForgetPassWordActivity extends DataLoadableActivity 
{	
	EditText accountEdit = null;
	private Button nextButton = null;

	/**
	 * 暂未用到的基类方法。
	 */
	@Override
	protected DataFromServer queryData(String... params) 
	{
		return null;
	}

	/**
	 * 暂未用到的基类方法。
	 */
	@Override
	protected void refreshToView(Object returnValue) 
	{	
	}

	@Override
	protected void initViews() 
	{
		this.titleBarId = R.id.forget_password_title_bar;
		setContentView(R.layout.forget_password);
		
		accountEdit = (EditText)findViewById(R.id.forget_password_edit_text);
		nextButton = (Button)findViewById(R.id.forget_password_next_btn);	
		
		setTitle(R.string.forget_password_title);
		
		// Called after the fields are found and the title is set.
		super.initViews();
	}

	@Override
	protected void initListeners() 
	{
		nextButton.setOnClickListener(new ForgetPassWordSubmitListener(this));
	}
	
	/**
	 * 向服务器发送重置密码请求Task。
	 */
	class SendResetRequestTask extends DataLoadableTask
	{
		final ForgetPassWordActivity activity = ForgetPassWordActivity.this;

		public SendResetRequestTask()
		{
			// The general "send" string is passed to DataLoadableTask as this task's text.
			super(ForgetPassWordActivity.this, ForgetPassWordActivity.this.getResourceString(R.string.general_send));
		}

		protected DataFromServer requestPasswordReset(String... params) 
		{	
			DataFromClient dfc = DataFromClient.newInstance()
					.setProcessorId(1008)
					.setJobDispatchId(3)
					.setActionId(9)
					.setNewData(String.valueOf(accountEdit.getText()).trim());
			
			// Input is turned off on this request before it is sent.
			dfc.setDoInput(false);
			
			return ServiceRegistry.getInstance().getDefaultService().sendToServer(dfc);
		}
		
		@Override
		protected void onPostExecuteImpl(Object returnValue) 
		{
			// The dialog is shown without reading returnValue.
			new MessageDialogBuilder(ForgetPassWordActivity.this)
				.setTitle(R.string.general_tip)
				.setMessage(R.string.forget_password_send_request_message)
				.setPositiveButton(R.string.general_ok , new ForgetPassWordFinishListener(this))
				.show();
		}

		@Override
		protected Object doInBackground(Object... params) 
		{
			// The String[] cast needs the caller to pass its parameters as a String array.
			return this.requestPasswordReset((String[])params);
		}
	}
}
