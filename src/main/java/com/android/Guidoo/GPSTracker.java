/*
 * Reads the last known location once, in the constructor: the GPS provider first, then the network
 * provider when GPS has no fix. It is never refreshed afterward. canGetLocation tells whether
 * either provider had a fix, and the coordinate getters return 0 when neither did, so callers
 * check canGetLocation to tell a missing fix from a real 0. showSettingsAlert offers to open the
 * system location settings.
 */
package com.android.Guidoo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * Dernière position connue du téléphone (GPS, sinon réseau).
 */
public class GPSTracker {

	private final Context mContext;
	private Location location;

	public GPSTracker(Context context) {
		mContext = context;
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// getLastKnownLocation returns null when the provider holds no cached fix, which triggers
		// the network fallback below.
		location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location == null) {
			location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
	}

	public boolean canGetLocation() {
		return location != null;
	}

	public double getLatitude() {
		return location == null ? 0 : location.getLatitude();
	}

	public double getLongitude() {
		return location == null ? 0 : location.getLongitude();
	}

	public void showSettingsAlert() {
		// An AlertDialog needs a context that can show windows, such as an Activity, so the
		// context given to the constructor must be one.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
		alertDialog.setTitle("Localisation");
		alertDialog.setMessage("La localisation n'est pas activée. Voulez-vous ouvrir les réglages ?");
		alertDialog.setPositiveButton("Réglages", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
			}
		});
		alertDialog.setNegativeButton("Annuler", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		alertDialog.show();
	}
}
