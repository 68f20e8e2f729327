// Stand-in for the IM client library (com.obvitia.rainbowcore): sends the login in the background and
// hands the send code (0 = sent) to onLoginSent on the main thread; the server's answer comes to the
// ConnectionEventListener after that.
package com.obvitia.rainbowcore.app.client.core;

import android.content.Context;
import android.os.AsyncTask;

import com.obvitia.rainbowcore.client.CoreClient;

public abstract class SendLoginInfoTask extends AsyncTask<Object, Integer, Integer>
{
	protected Context context;
	private final String loginName;
	private final String loginPsw;

	public SendLoginInfoTask(Context context, String loginName, String loginPsw)
	{
		this.context = context;
		this.loginName = loginName;
		this.loginPsw = loginPsw;
	}

	@Override
	protected Integer doInBackground(Object... params)
	{
		return CoreClient.getInstance().login(loginName, loginPsw);
	}

	@Override
	protected void onPostExecute(Integer code)
	{
		onLoginSent(code);
		CoreClient.getInstance().loginSentReported();
	}

	protected abstract void onLoginSent(int code);
}
