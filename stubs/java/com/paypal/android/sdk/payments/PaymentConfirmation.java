// Stand-in for the PayPal SDK's PaymentConfirmation: the proof of a completed payment (the stand-in never makes one).
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only the payment, without the SDK class's environment and proof of payment; its JSON has
 * just "payment".
 */
public final class PaymentConfirmation implements Parcelable {
	private final PayPalPayment payment;

	public PaymentConfirmation(PayPalPayment payment) {
		this.payment = payment;
	}

	public PayPalPayment getPayment() { return payment; }

	public JSONObject toJSONObject() throws JSONException {
		return new JSONObject().put("payment", payment.toJSONObject());
	}

	@Override
	public int describeContents() { return 0; }

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeSerializable(payment);
	}

	public static final Creator<PaymentConfirmation> CREATOR = new Creator<PaymentConfirmation>() {
		public PaymentConfirmation createFromParcel(Parcel in) { return new PaymentConfirmation((PayPalPayment) in.readSerializable()); }

		public PaymentConfirmation[] newArray(int size) { return new PaymentConfirmation[size]; }
	};
}
