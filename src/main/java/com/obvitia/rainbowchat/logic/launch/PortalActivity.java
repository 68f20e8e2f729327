/*
 * Home screen after login. A TabActivity with four tabs, each hosting a separate activity.
 * onCreate registers the screen with ActivityRegistry so that closeAllScreens can finish it,
 * builds the tabs and binds GeniusService through the application context; onDestroy undoes both.
 * While the screen is resumed it installs three observers on the connection's message receiver,
 * and onPause removes them, so incoming call and scene-command events reach it only while it is in
 * the foreground.
 */
package com.obvitia.rainbowchat.logic.launch;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;

import com.obvitia.common.MainActivity;
import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.logic.chat.RosterActivity_2_5;
import com.obvitia.rainbowchat.logic.chat.session.ChatEventObservers;
import com.obvitia.rainbowchat.logic.chat.session.SceneCmdExecuteProxy;
import com.obvitia.rainbowchat.logic.chat.session.SceneCmdObserver;
import com.obvitia.rainbowchat.logic.more.MoreActivity;
import com.obvitia.rainbowchat.service.GeniusService;
import com.selsatec.android.app.ActivityRegistry;

import java.util.Observer;

/**
 * App的首页，登录后的跳转界面.
 */
public class PortalActivity
	extends TabActivity
{
	private TabHost tabHost;

	/**
	 * These three observers are created once per activity instance, and onResume installs the same
	 * objects each time.
	 */
	private Observer chatObserver = new ChatEventObservers.VideoRequestObserver(this);
	private Observer rosterObserver = new ChatEventObservers.CallStartObserver(this);
	private Observer presenceObserver = new SceneCmdObserver(null, this, new SceneCmdExecuteProxy(this), null, null);
	
	private View createTabIndicator(int iconResId, String title)
	{
		View v = null;
		v = LayoutInflater.from(this).inflate(R.layout.main_portal_tab_item, null);

		ImageView icon = (ImageView) v.findViewById(R.id.main_portal_tab_item_iconView);
		if (icon != null)
			icon.setImageResource(iconResId);

		return v;
	}

	/**
	 * 工具方法：新建一个TAB.
	 * 
	 * @param title 带翻译的TAB显示标题
	 * @param iconResId 图标资源id
	 * @param content 对应主功能的Activity
	 * @return 新建的TAB对象
	 */
	private TabHost.TabSpec newTab(String title, int iconResId, Intent content)
	{
		// The localized title also serves as the tab's tag.
		return tabHost.newTabSpec(title).setIndicator(createTabIndicator(iconResId, title)).setContent(content);
	}

	/**
	 * 初始化界面.
	 */
	private void initTabs()
	{
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// requestWindowFeature must come before setContentView; Android rejects window feature
		// requests once content has been set.
		setContentView(R.layout.main_portal);

		// getTabHost needs the layout to contain a TabHost with the id android:id/tabhost.
		tabHost = getTabHost();

		// Tab1. 消息通知
		String title_notice = getString(R.string.portal_activity_news);
		TabHost.TabSpec mynotice = newTab(title_notice, R.drawable.main_portal_tab_bg_mynotice, new Intent(this, AlarmsActivity.class));

		// Tab2. 好友列表
		String title_myfunc = getString(R.string.portal_activity_partner);
		TabHost.TabSpec myfunctions = newTab(title_myfunc, R.drawable.main_portal_tab_bg_myfunctions, new Intent(this, RosterActivity_2_5.class));

		// Tab3. 商城
		String title_exit = getString(R.string.portal_activity_mall);
		TabHost.TabSpec exit = newTab(title_exit, R.drawable.main_portal_tab_bg_exit, new Intent(this, MainActivity.class));

		// Tab4. 更多
		String title_moreitems = getString(R.string.portal_activity_more);
		TabHost.TabSpec moreitems = newTab(title_moreitems, R.drawable.main_portal_tab_bg_moreitems,
				new Intent(this, MoreActivity.class));

		// Tabs appear in the order they are added, and the first one starts out selected, which
		// matches the title set at the end of initTabs.
		tabHost.addTab(mynotice);
		tabHost.addTab(myfunctions);
		tabHost.addTab(exit);
		tabHost.addTab(moreitems);

		// 扩展点
		onTabsReady();

		// 扩展点
		onTabsSetupDone();

		// 首个tab负责填充Title
		setTitle(getString(R.string.portal_activity_news));
	}

	/**
	 * 扩展点：tab添加完成后调用.
	 */
	private void onTabsReady()
	{
	}

	/**
	 * 扩展点：tab添加完成后调用.
	 */
	private void onTabsSetupDone()
	{
	}

	GeniusService geniusService;
	/**
	 * The connection object is handed this activity; geniusService is not assigned anywhere in
	 * this class.
	 */
	private ServiceConnection serviceConnection = new PortalServiceConnection(this);
	
	protected void bindGeniusService()
	{
		Intent service = new Intent(getApplicationContext(), GeniusService.class);
		// The service is bound through the application context with BIND_AUTO_CREATE, which starts
		// it if it is not running; the unbind has to use the same context.
		getApplicationContext().bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	protected void unbindGeniusService()
	{
		// unbindService throws IllegalArgumentException for a connection that is not bound, so
		// this relies on the bind in onCreate.
		getApplicationContext().unbindService(serviceConnection);
	}
	
	@Override
	public void onBackPressed()
	{
		LoginActivity.confirmExit(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Registering lets ActivityRegistry.finishAll, called by LoginActivity.closeAllScreens,
		// reach this screen.
		ActivityRegistry.getInstance().register(this);

		initTabs();

		bindGeniusService();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();		
		unbindGeniusService();
		
		ActivityRegistry.getInstance().unregister(PortalActivity.this);
	}

	@Override
	protected void onPause()
	{
		// 解除监听
		MyApplication.getInstance(this).getConnectionManager().getMessageReceiver().setVideoCallComeObserver(null);
		MyApplication.getInstance(this).getConnectionManager().getMessageReceiver().setVoiceCallRequestObserver(null);
		MyApplication.getInstance(this).getConnectionManager().getMessageReceiver().setSceneCmdObserver(null);

		super.onPause();
	}

	@Override
	protected void onResume()
	{
		// The observers are installed before super.onResume, so they are in place for the whole
		// resumed period.
		MyApplication.getInstance(this).getConnectionManager().getMessageReceiver().setVideoCallComeObserver(chatObserver);
		MyApplication.getInstance(this).getConnectionManager().getMessageReceiver().setVoiceCallRequestObserver(rosterObserver);
		MyApplication.getInstance(this).getConnectionManager().getMessageReceiver().setSceneCmdObserver(presenceObserver);
		super.onResume();
	}
}
