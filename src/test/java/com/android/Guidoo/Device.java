package com.android.Guidoo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/** The device around the app under Robolectric: the servers' stand-in, the position, the main looper. */
final class Device {
	private Device() {
	}

	/** Starts the server stand-in and puts the device at lat/lon. */
	static void at(double lat, double lon) throws Exception {
		StubServer.start();
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		l.setTime(System.currentTimeMillis());
		Context c = RuntimeEnvironment.getApplication();
		shadowOf((LocationManager) c.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
	}

	/** Runs the main looper until the condition holds (network answers come back on it). */
	static void until(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("no answer in time");
			}
			Thread.sleep(50);
		}
	}

	/** The views of an activity that show the given text or content description. */
	static ArrayList<View> views(Activity a, String text) {
		ArrayList<View> found = new ArrayList<View>();
		a.getWindow().getDecorView().findViewsWithText(found, text,
				View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		return found;
	}

	/** The intent of ici_old's sun button. */
	static Intent sun() {
		return new Intent(RuntimeEnvironment.getApplication(), DataConstruction.class)
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
	}

	/** Runs DataConstruction as the sun button starts it; returns the intent it opens Introduction with. */
	static Intent circuits() throws InterruptedException {
		DataConstruction dc = Robolectric.buildActivity(DataConstruction.class, sun()).setup().get();
		until(dc::isFinishing);
		return shadowOf(dc).getNextStartedActivity();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
