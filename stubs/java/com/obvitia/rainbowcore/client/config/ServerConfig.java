// Stand-in for the IM client library (com.obvitia.rainbowcore): where the IM server listens (UDP).
// Set by the app's ConnectionManager; read each time CoreClient opens its link.
package com.obvitia.rainbowcore.client.config;

public class ServerConfig
{
	public static String serverHost = null;
	public static int serverPort = 0;
}
