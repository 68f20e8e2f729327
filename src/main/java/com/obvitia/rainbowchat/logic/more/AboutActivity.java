/*
 * Builds the about screen. It shows the app version as name(code), shows the English
 * social-network row and hides the Chinese one, then attaches a click listener to each link
 * button. onCreate runs initViews before bindListeners because the listeners are set on the button
 * fields that initViews fills.
 */
package com.obvitia.rainbowchat.logic.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.locale.IntentFactory;
import com.obvitia.rainbowchat.logic.launch.LoginActivity;
import com.selsatec.android.widget.ActivityRoot;

public class AboutActivity extends ActivityRoot {
	/**
	 * Assigned in initViews and read in bindListeners.
	 */
	private Button termsButton = null, privacyButton = null, websiteButton = null
			, mailButton = null
			, facebookButton = null, twitterButton = null, tumblrButton = null
			, weiboButton = null, doubanButton = null
			;
	private TextView versionView = null;

	/**
	 * One shared listener serves the Facebook, Twitter, Tumblr and Weibo buttons; the Douban
	 * button gets its own listener instead.
	 */
	View.OnClickListener snsClickListener = new SnsClickListener(this);

	private void initViews()	{
		this.titleBarId = R.id.main_about_titleBar;
		
		setContentView(R.layout.main_about);

		termsButton = (Button) findViewById(R.id.main_about_terms_conditions);
		privacyButton = (Button) findViewById(R.id.main_about_privacy_policy);
		facebookButton = (Button) findViewById(R.id.main_about_facebook);
		twitterButton = (Button) findViewById(R.id.main_about_twitter);
		tumblrButton = (Button) findViewById(R.id.main_about_tumblr);

		websiteButton = (Button) findViewById(R.id.main_about_official_website);
		mailButton = (Button) findViewById(R.id.main_about_mail);
		weiboButton = (Button) findViewById(R.id.main_about_weibo);
		doubanButton = (Button) findViewById(R.id.main_about_douban);
		versionView = (TextView) findViewById(R.id.main_about_versionView);
		// Example: version name 2.1 with version code 15 is shown as 2.1(15).
		versionView.setText(LoginActivity.getAppVersionName()
				+ "(" + LoginActivity.getAppVersionCode() + ")");

		ViewGroup sns_en_ll = (ViewGroup) findViewById(R.id.main_about_sns_en_ll);
		ViewGroup sns_cn_ll = (ViewGroup) findViewById(R.id.main_about_sns_cn_ll);

		// Only the English row is shown; the Chinese row is set to GONE, so it takes no space in
		// the layout.
		sns_en_ll.setVisibility(View.VISIBLE);
		sns_cn_ll.setVisibility(View.GONE);

		this.setTitle(R.string.main_about_title);
	}

	/**
	 * Package-private so other classes in this package can open a page; IntentFactory builds the
	 * web intent and this activity starts it.
	 */
	final void openUrl(final String url) {
		Intent it = IntentFactory.createWebIntent(this, url);
		startActivity(it);
	}

	private void bindListeners()  {
		mailButton.setOnClickListener(new SendMailClickListener(this));

		termsButton.setOnClickListener(new AgreementClickListener(this));

		privacyButton.setOnClickListener(new PrivacyClickListener(this));

		websiteButton.setOnClickListener(new WebsiteClickListener(this));

		facebookButton.setOnClickListener(this.snsClickListener);
		twitterButton.setOnClickListener(this.snsClickListener);
		tumblrButton.setOnClickListener(this.snsClickListener);
		weiboButton.setOnClickListener(this.snsClickListener);
		doubanButton.setOnClickListener(new DoubanClickListener(this));
	}

	private void initExtras()	{
	}

	@Override
	public void onCreate(Bundle savedInstanceState)	{
		super.onCreate(savedInstanceState);
		
		this.initViews();
		this.bindListeners();
		this.initExtras();
	}
}
