// Stand-in for the IM client library (com.obvitia.rainbowcore): whether the IM link is up (logged in and
// answering keep-alives).
package com.obvitia.rainbowcore.network;

import com.obvitia.rainbowcore.client.CoreClient;

public class NetworkMonitor
{
	private static final NetworkMonitor instance = new NetworkMonitor();

	public static NetworkMonitor getInstance()
	{
		return instance;
	}

	public boolean isConnected()
	{
		return CoreClient.getInstance().isLoggedIn();
	}
}
