/*
 * Confirmation screen after registration. onCreate sets the layout, reads the UserRegisterDTO from
 * the launching intent, shows its uid and mail address, and attaches the continue button's
 * listener. The layout must be set before initViews looks up the views.
 */
package com.obvitia.rainbowchat.logic.launch;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.locale.IntentFactory;
import com.obvitia.rainbowchat.logic.dto.UserRegisterDTO;
import com.selsatec.android.widget.ActivityRoot;

/**
 * 注册成功后的提示界面。
 */
public class RegisterSuccessActivity extends ActivityRoot {
	private TextView uidText;
	private TextView emailText;
	private Button goButton;

	UserRegisterDTO registerDto;

	private void initViews() {
		uidText = (TextView) findViewById(R.id.register_sucess_uid_text);
		emailText = (TextView) findViewById(R.id.register_sucess_email_text);
		// If the intent carried no DTO, the two text views keep whatever the layout gives them.
		if (registerDto != null) {
			uidText.setText(registerDto.getUser_uid());
			emailText.setText(registerDto.getUser_mail());
		}
		goButton = (Button) findViewById(R.id.register_success_go_btn);
	}

	private void bindListeners() {
		goButton.setOnClickListener(new RegisterSuccessConfirmListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_success);

		registerDto = IntentFactory.parseUserRegisterDTO(getIntent());
		initViews();
		bindListeners();
	}

}
