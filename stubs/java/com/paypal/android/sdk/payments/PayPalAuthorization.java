// Stand-in for the PayPal SDK's PayPalAuthorization: an authorization code granted by the user (the stand-in never makes one).
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;
import org.json.JSONException;
import org.json.JSONObject;

public final class PayPalAuthorization implements Parcelable {
	private final String authorizationCode;

	public PayPalAuthorization(String authorizationCode) {
		this.authorizationCode = authorizationCode;
	}

	public String getAuthorizationCode() { return authorizationCode; }

	/**
	 * Gives only {"code": ...}; the PayPal SDK nests the code under "response", beside "client"
	 * and "response_type".
	 */
	public JSONObject toJSONObject() throws JSONException {
		return new JSONObject().put("code", authorizationCode);
	}

	@Override
	public int describeContents() { return 0; }

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(authorizationCode);
	}

	public static final Creator<PayPalAuthorization> CREATOR = new Creator<PayPalAuthorization>() {
		public PayPalAuthorization createFromParcel(Parcel in) { return new PayPalAuthorization(in.readString()); }

		public PayPalAuthorization[] newArray(int size) { return new PayPalAuthorization[size]; }
	};
}
