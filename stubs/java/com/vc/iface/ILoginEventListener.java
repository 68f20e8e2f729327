// Stand-in for the P2P video SDK's ILoginEventListener (Java layer of the SDK, not served by any registry).
package com.vc.iface;

/** Result of P2PController.userLogin. */
public interface ILoginEventListener {
	void onLoginSucc(long account, byte[] detail);

	void onLoginFail(long account, byte[] detail);
}
