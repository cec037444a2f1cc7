// Stand-in for the PayPal SDK's PayPalConfiguration: the merchant settings passed to the payment screen.
package com.paypal.android.sdk.payments;

import android.net.Uri;
import java.io.Serializable;

public final class PayPalConfiguration implements Serializable {
	public static final String ENVIRONMENT_NO_NETWORK = "mock";
	private String environment, clientId, merchantName, privacyPolicyUri, userAgreementUri;

	public PayPalConfiguration environment(String environment) { this.environment = environment; return this; }

	public PayPalConfiguration clientId(String clientId) { this.clientId = clientId; return this; }

	public PayPalConfiguration merchantName(String name) { merchantName = name; return this; }

	public PayPalConfiguration merchantPrivacyPolicyUri(Uri uri) { privacyPolicyUri = uri.toString(); return this; }

	public PayPalConfiguration merchantUserAgreementUri(Uri uri) { userAgreementUri = uri.toString(); return this; }
}
