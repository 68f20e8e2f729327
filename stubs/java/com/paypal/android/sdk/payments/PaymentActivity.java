// Stand-in for the PayPal Android SDK's PaymentActivity (com.paypal.android.sdk.payments), an outside payment SDK.
// It never takes money: it answers RESULT_CANCELED (unpaid) at once, unless a test's own call to
// setNextResult hands it the confirmation to answer once with RESULT_OK.
package com.paypal.android.sdk.payments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {
	public static final String EXTRA_AMOUNT = "com.paypal.android.sdk.payments.amount";
	public static final String EXTRA_CURRENCY = "com.paypal.android.sdk.payments.currency";
	public static final String EXTRA_DESCRIPTION = "com.paypal.android.sdk.payments.description";
	public static final String EXTRA_RESULT_CONFIRMATION = "com.paypal.android.sdk.paymentConfirmation";

	private static PaymentConfirmation next = null;

	/** For tests only: the next payment answers RESULT_OK with this confirmation. */
	public static synchronized void setNextResult(PaymentConfirmation confirmation) {
		next = confirmation;
	}

	private static synchronized PaymentConfirmation takeNext() {
		PaymentConfirmation c = next;
		next = null;
		return c;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PaymentConfirmation confirmation = takeNext();
		if (confirmation == null) {
			setResult(RESULT_CANCELED);
		} else {
			setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT_CONFIRMATION, confirmation));
		}
		finish();
	}
}
