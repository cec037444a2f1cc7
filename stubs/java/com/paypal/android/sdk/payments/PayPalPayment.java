// Stand-in for the PayPal SDK's PayPalPayment: what is being bought.
package com.paypal.android.sdk.payments;

import java.io.Serializable;
import java.math.BigDecimal;
import org.json.JSONException;
import org.json.JSONObject;

public final class PayPalPayment implements Serializable {
	public static final String PAYMENT_INTENT_SALE = "sale";
	private final BigDecimal amount;
	private final String currencyCode, shortDescription, paymentIntent;

	public PayPalPayment(BigDecimal amount, String currencyCode, String shortDescription, String paymentIntent) {
		this.amount = amount;
		this.currencyCode = currencyCode;
		this.shortDescription = shortDescription;
		this.paymentIntent = paymentIntent;
	}

	public JSONObject toJSONObject() throws JSONException {
		return new JSONObject().put("amount", amount.toPlainString()).put("currency_code", currencyCode)
				.put("short_description", shortDescription).put("intent", paymentIntent);
	}
}
