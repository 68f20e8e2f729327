// Stand-in for the P2P video SDK's IReceiveEventListener (Java layer of the SDK, not served by any registry).
package com.vc.iface;

/** Receives the engine's call events (request, cancel, accept, reject, close, ...; ids in VcConstants). */
public interface IReceiveEventListener {
	void onReceiveEvent(int eventId, long fromAccount, byte[] detail);
}
