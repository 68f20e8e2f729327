// Stand-in for the PayPal Android SDK's PayPalService (com.paypal.android.sdk.payments), an outside payment SDK:
// the app starts and stops it around its payment screens; it holds nothing and talks to no one.
package com.paypal.android.sdk.payments;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PayPalService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
