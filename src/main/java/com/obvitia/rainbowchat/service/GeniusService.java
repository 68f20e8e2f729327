/*
 * Keeps the app running as a foreground service with a persistent notification. onCreate builds a
 * notification whose tap relaunches the AppStart activity and promotes the service with
 * startForeground. onDestroy removes that notification again. Bound clients get a binder that
 * hands back this service instance itself.
 */
package com.obvitia.rainbowchat.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;
import com.obvitia.rainbowchat.logic.launch.AppStart;

import java.text.MessageFormat;

/**
 * 系统服务：以前台服务的方式运行，并显示一个常驻的前台通知，
 * 使本app退到后台时也能保持运行。
 */
public class GeniusService extends Service {

	/** 此服务的绑定接口 */
	private final IBinder binder = new GeniusBinder();

	/**
	 * Log tag, used when the service is destroyed.
	 */
	static final String TAG = GeniusService.class.getSimpleName();

	private NotificationManager notificationManager;

	/**
	 * 显示本服务的前台通知（Foreground Notification）。
	 */
	private void showForegroundNotification(){
    	// The application singleton supplies the notification strings and the logged-in user.
    	MyApplication myApplication = MyApplication.getInstance(this);
    	
    	Notification n = new Notification(R.drawable.icon
			, myApplication.getString(R.string.app_notification_ticker)
			, System.currentTimeMillis());
		
		// The intent looks like a tap on the launcher icon. NEW_TASK is needed because a Service
		// is not an activity context. REORDER_TO_FRONT brings an existing AppStart to the front
		// instead of stacking a new one.
		Intent launchIntent = new Intent(Intent.ACTION_MAIN);
		launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		launchIntent.setClass(this, AppStart.class);
		launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		
		// Request code 0 with FLAG_IMMUTABLE: whoever fires this PendingIntent cannot change the
		// launch intent.
		PendingIntent pi = PendingIntent.getActivity(this, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE);
		
		// 获得当前登录用户的信息实体对象（可能为空）
		RosterElementEntity mIMUserInfo = myApplication.getCurrentUser();
		// The nickname, wrapped as " [Amy] " for a user named Amy, fills argument {0} of the title
		// pattern. When nobody is logged in, an empty string is used.
		n.setLatestEventInfo(this
			, MessageFormat.format(myApplication.getString(R.string.app_notification_content_title)
						, mIMUserInfo != null ? " ["+mIMUserInfo.getNickname()+"] ":"")
			, myApplication.getString(R.string.app_notification_content_text), pi);
			
		// The string resource id doubles as the notification id. startForeground rejects id 0, and
		// a resource id is never 0.
		startForeground(R.string.ident_genius_services_started, n);
    }
	
	
	/**
	 * Every client receives the same binder object.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		// 让onBind()返回此服务的绑定接口对象
		return binder;
	}

	@Override
	public void onCreate() {
		// onCreate runs once per service instance, so repeated startService calls do not post the
		// notification again.
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// 显示前台通知图标
		showForegroundNotification();
	}

	/**
	 * stopForeground(true) also removes the notification that startForeground posted.
	 */
	@Override
	public void onDestroy() {
		// 关闭前台通知图标
		stopForeground(true);
		Log.d(TAG, "服务Destroy了哦！");
	}

	/**
	 * 此服务的绑定接口
	 */
	public class GeniusBinder extends Binder {
		/**  
		 * 返回当前Service对象，
         * 可以通过返回的对象直接获取服务对象。
		 */
		public GeniusService getService() {  
            // Returns the outer service instance, not a copy.
            return GeniusService.this;  
        } 
	}
}
