/*
 * Sets the core client's server host and port, then creates the connection, message and QoS
 * listeners and registers them with the CoreClient singleton. MyApplication builds one instance in
 * onCreate and calls release through releaseAll.
 */
package com.obvitia.rainbowchat.network;

import android.content.Context;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowcore.client.CoreClient;
import com.obvitia.rainbowcore.client.config.ServerConfig;

public class ConnectionManager
{
	private static String TAG = ConnectionManager.class.getSimpleName();

	private Context context = null;

	private ConnectionListener connectionListener = null;
	private MessageReceiver messageReceiver = null;
	private QosNotifier qosNotifier = null;


	public ConnectionManager(Context context)
	{
		this.context = context;

		initConfig();
	}

	private void initConfig()
	{
		MyApplication.getInstance(context);
		// These are static settings, shared by every CoreClient user in the process.
		ServerConfig.serverHost = "im-server.example";
		ServerConfig.serverPort = 9901;
		
		this.registerCallbacks();
	}

	private void registerCallbacks()
	{
		this.connectionListener = new ConnectionListener(context);
		this.messageReceiver = new MessageReceiver(context);
		this.qosNotifier = new QosNotifier(context);
		// init runs before the listeners are attached, and each listener gets the same application
		// context.
		CoreClient.getInstance().init(context);
		CoreClient.getInstance().setConnectionEventListener(connectionListener);
		CoreClient.getInstance().setMessageEventListener(messageReceiver);
		CoreClient.getInstance().setQosEventListener(qosNotifier);
	}


	public void release()
	{
		// Acts on the CoreClient singleton, so it affects every user of that client.
		CoreClient.getInstance().release();
	}

	public MessageReceiver getMessageReceiver()
	{
		return messageReceiver;
	}

	public ConnectionListener getConnectionListener()
	{
		return connectionListener;
	}
}
