// Stand-in for Google Play services' GooglePlayServicesUtil: the stand-in services are always present.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GooglePlayServicesUtil {
	/**
	 * Always SUCCESS here, whereas Play services checks the installed services' state.
	 */
	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}

	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		return new AlertDialog.Builder(activity).setTitle("Google Play services")
				.setMessage("Erreur " + errorCode).setPositiveButton(android.R.string.ok, null).create();
	}

	public static String getOpenSourceSoftwareLicenseInfo(Context context) {
		return "Google Play services (stand-in written for this project): contains no third-party open-source software.";
	}
}
