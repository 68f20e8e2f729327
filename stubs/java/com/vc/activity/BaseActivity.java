// Stand-in for the P2P video SDK's BaseActivity (Java layer of the SDK, not served by any registry).
package com.vc.activity;

import android.app.Activity;
import android.os.Bundle;

import com.vc.core.P2PController;

/** Base of the SDK's screens: hands them the engine, initialised for this device's network. */
public class BaseActivity extends Activity {
	protected P2PController p2pController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		p2pController = P2PController.getInstance();
		p2pController.initNet(getApplicationContext());
	}
}
