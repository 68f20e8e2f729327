// Stand-in for the IM client library (com.obvitia.rainbowcore): the senders of the IM link (see CoreClient).
package com.obvitia.rainbowcore.client.network;

import android.content.Context;

import com.obvitia.rainbowcore.client.CoreClient;

public class MessageSender
{
	private static MessageSender instance = null;

	public static synchronized MessageSender getInstance(Context context)
	{
		if (instance == null)
			instance = new MessageSender();
		return instance;
	}

	/** Tells the server that the user logs out; 0 = sent. */
	public int sendLogout()
	{
		return CoreClient.getInstance().logout();
	}

	/**
	 * Sends one data packet to an IM user id (0 = the server); 0 = sent. With qos the ack, or the loss after
	 * the last resend, comes to the QosEventListener under this fingerprint (a new one when null).
	 */
	public int sendCommonData(String dataContent, int toUserId, boolean qos, String fingerPrint)
	{
		return CoreClient.getInstance().sendData(toUserId, dataContent, qos, fingerPrint);
	}
}
