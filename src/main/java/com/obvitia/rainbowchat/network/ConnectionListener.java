/*
 * Receives connection and login events from the core client, updates the app's login flag, user id
 * and roster, and forwards results to the UI callbacks set through its setters. A connect failure
 * marks every roster entry offline. A login code of 0 counts as success: it fires the login
 * observer once, stores the assigned user id and starts loading friends, while any other code
 * shows an error toast. The connect observer and login listener hear about both outcomes.
 */
package com.obvitia.rainbowchat.network;

import android.content.Context;
import android.util.Log;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.logic.chat.videocall.video_p2p.VideoActivityNew.LoginListener;
import com.obvitia.rainbowcore.client.event.ConnectionEventListener;
import com.selsatec.android.widget.util.WidgetUtils;

import java.text.MessageFormat;
import java.util.Observer;

public class ConnectionListener
	implements ConnectionEventListener
{
	private final static String TAG = ConnectionListener.class.getSimpleName();

	private Context context = null;

	private LoginListener loginListener = null;
	private Observer loginObserver = null;
	private Observer connectObserver = null;


	public ConnectionListener(Context context)
	{
		this.context = context;
	}


	@Override
	public void onConnectFailed(int code)
	{
        Log.e(TAG, "无法连接到服务器，error："+code);
        
		// 通知界面层有关连接结果的处理方式
		if (this.connectObserver != null)
			this.connectObserver.update(null, null);
		
		if (this.loginListener != null)
			this.loginListener.onUserLogin(code);
		
		MyApplication.getInstance(context).getChatService().markAllOffline();
		// 标记已经下线了
		MyApplication.getInstance(context).setLoggedIn(false);
	}

	@Override
	public void onLoginSuccess(int userId, int code)
	{
		if (code == 0)
 		{
			// 通知观察者处理自己的业务逻辑
			if(this.loginObserver != null)
			{
				this.loginObserver.update(null, code);
				// 本次登录观察者只需要生效一次，故置空
				this.loginObserver = null;
			}

			Log.i(TAG, "登录成功，当前分配的user_id=！" + userId);

			// Needs a current user set before login completes; with none, setUser_id is called on
			// null.
			MyApplication.getInstance(context).getCurrentUser().setUser_id(userId);
			MyApplication.getInstance(context).setLoggedIn(true);
			
			// 触发异步加载好友列表的逻辑
			MyApplication.getInstance(context).getChatService().loadAsync(context);
		}
		else
		{
			// If the string has a {0} placeholder, MessageFormat formats the code there with
			// locale grouping, e.g. 1234 as 1,234 in an English locale.
			WidgetUtils.showToast(context ,
					MessageFormat.format(context.getResources().getString(R.string.login_failure_by_code), code)
					, WidgetUtils.ToastType.ERROR);
			Log.e(TAG, "登录失败，错误代码："+code);
		}
		
		// 通知观察者处理自己的业务逻辑
		if(this.connectObserver != null)
		{
			// Observers get no data; the update only signals that the attempt ended.
			this.connectObserver.update(null, null);
		}
		
		// 通知观察者处理自己的业务逻辑
		if (this.loginListener != null)
			this.loginListener.onLoginResult(userId, code);
	}

	public void setLoginListener(LoginListener loginListener)
	{
		this.loginListener = loginListener;
	}

	public void setLoginObserver(Observer loginObserver)
	{
		this.loginObserver = loginObserver;
	}

	public void setConnectObserver(Observer connectObserver)
	{
		this.connectObserver = connectObserver;
	}
}
