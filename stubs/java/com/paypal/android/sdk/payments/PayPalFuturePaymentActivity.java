// Stand-in for the PayPal SDK's PayPalFuturePaymentActivity: answers unpaid like PaymentActivity.
package com.paypal.android.sdk.payments;

public class PayPalFuturePaymentActivity extends PaymentActivity {
	public static final String EXTRA_RESULT_AUTHORIZATION = "com.paypal.android.sdk.authorization";
}
