// Stand-in for the IM client library (com.obvitia.rainbowcore): delivery reports, called on the main thread.
package com.obvitia.rainbowcore.client.event;

import com.obvitia.rainbowcore.server.protocal.Protocal;

import java.util.ArrayList;

public interface QosEventListener
{
	/** The peer acked the packet sent with this fingerprint. */
	void onAckReceived(String fingerPrint);

	/** These packets stayed unacked after every resend. */
	void onPacketsLost(ArrayList<Protocal> lostPackets);
}
