// Stand-in for the IM client library (com.obvitia.rainbowcore): link events, called on the main thread.
package com.obvitia.rainbowcore.client.event;

public interface ConnectionEventListener
{
	/** The link to the IM server was lost (no answer to keep-alives); the library logs in again by itself. */
	void onConnectFailed(int code);

	/** The server's answer to a login: code 0 and the user's IM id, or a non-zero code. */
	void onLoginSuccess(int userId, int code);
}
