/*
 * Form with one uid field and a submit button that loads no data of its own;
 * StrictSearchClickListener receives this activity and handles the submit. isEmailInput tells an
 * email from a uid by an "@" in the trimmed text.
 */
package com.obvitia.rainbowchat.logic.sns;

import android.widget.Button;
import android.widget.EditText;

import com.obvitia.rainbowchat.R;
import com.selsatec.android.platf.std.DataLoadableActivity;
import com.selsatec.epc.core.dto.DataFromServer;

public class FindFriendFormActivity_strict extends DataLoadableActivity
{
	/** “限制条件搜索”输入框 */
	EditText uidEdit = null;
	
	/** 搜索按钮 */
	private Button submitButton = null;
	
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
		titleBarId = R.id.sns_add_friend_form_strict_titleBar;
		setContentView(R.layout.sns_find_friend_form_strict);
	
		uidEdit = (EditText)findViewById(R.id.sns_add_friend_form_strict_uidEdit);
		submitButton = (Button)findViewById(R.id.sns_add_friend_form_strict_submitBtn);
		setTitle(R.string.sns_find_firend_form_title);
		setLoadDataOnCreate(false);
	}
	
	@Override
	protected void initListeners()
	{
		// 搜索按钮单击时侦听器
		submitButton.setOnClickListener(new StrictSearchClickListener(this));
	}
	
	public boolean isEmailInput(){
		// True when the trimmed input contains "@"; for example, "x@y" is true and "10001" is
		// false.
		return String.valueOf(this.uidEdit.getText()).trim().indexOf("@") != -1;
	}
}
