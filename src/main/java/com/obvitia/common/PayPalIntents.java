/*
 * Builds the Intents for the PayPal SDK: one starts its PayPalService, and one opens its
 * PaymentActivity with amount, currency and description extras.
 */
package com.obvitia.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;

/**
 * 启动PayPal SDK(服务与支付界面)的Intent.
 */
public class PayPalIntents {
	public static Intent payPalServiceIntent(Context context) {
		return new Intent(context, PayPalService.class);
	}

	/** 支付界面：金额、货币代码(如"USD")、支付说明；结果以requestCode交回调用者 */
	public static Intent paymentActivityIntent(Activity activity, String amount, String currency, String description) {
		// The amount is passed on unchanged as the caller's string, e.g. "9.99".
		return new Intent(activity, PaymentActivity.class).putExtra(PaymentActivity.EXTRA_AMOUNT, amount)
				.putExtra(PaymentActivity.EXTRA_CURRENCY, currency).putExtra(PaymentActivity.EXTRA_DESCRIPTION, description);
	}
}
