/*
 * Common activity base that keeps each instance in ActivityRegistry from onCreate to onDestroy and
 * reports start and stop to Google Analytics through EasyTracker.
 */
package com.selsatec.android.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.selsatec.android.app.ActivityRegistry;
import com.google.analytics.tracking.android.EasyTracker;

/**
 * Activity基类：登记到Activity注册表并上报统计。
 */
public class BaseActivity extends Activity {
	
	private boolean passKeyToSuper = true;
	
	private View keyTarget;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActivityRegistry.getInstance().register(this);
	} 

	@Override
	protected void onDestroy() {
		super.onDestroy();

		ActivityRegistry.getInstance().unregister(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is diverted. It goes first to keyTarget, then either on to the default
		// handling or back as unhandled (false), depending on passKeyToSuper.
		if(keyCode == KeyEvent.KEYCODE_BACK && keyTarget != null)
		{
			keyTarget.onKeyDown(keyCode, event);
			return passKeyToSuper?super.onKeyDown(keyCode, event):false;
		}
			
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}
