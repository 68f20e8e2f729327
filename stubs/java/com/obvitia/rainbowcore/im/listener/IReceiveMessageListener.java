// Stand-in for the IM client library (com.obvitia.rainbowcore): incoming data, called on the main thread.
package com.obvitia.rainbowcore.im.listener;

public interface IReceiveMessageListener
{
	/** A data packet: fromUserid is the sender's IM id (0 = the server). */
	void onReceiveMessage(String fingerPrint, int fromUserid, String content);

	/** An error packet from the server. */
	void onErrorResponse(int errorCode, String errorMsg);
}
