package com.obvitia.rainbowchat.logic.launch;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.locale.IntentFactory;

/**
 * 程序启动界面（闪屏）：渐显动画结束后，首次运行进入引导页，否则进入登陆界面.
 */
public class AppStart extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		View view = View.inflate(this, R.layout.start, null);
		setContentView(view);

		AlphaAnimation animation = new AlphaAnimation(0.3f, 1.0f);
		animation.setDuration(2000);
		animation.setAnimationListener(new AppStartAnimationListener(this));
		view.startAnimation(animation);
	}

	/**
	 * The guide shows until its last page marks the first run done (GuidePagerAdapter writes
	 * first_pref/isFirstIn); mode 1 makes it do so and then open the login screen.
	 */
	void goNext()
	{
		boolean isFirstIn = getSharedPreferences("first_pref", Context.MODE_PRIVATE).getBoolean("isFirstIn", true);
		if (isFirstIn)
			startActivity(IntentFactory.getOpenListIntent(this, 1, false));
		else
			startActivity(IntentFactory.createMainIntent(this));
		finish();
	}
}
