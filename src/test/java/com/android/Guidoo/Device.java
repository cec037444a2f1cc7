package com.android.Guidoo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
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

	/** The next screen the activity started, checked to be cls. */
	static Intent next(Activity a, Class<?> cls) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return i;
	}

	/** The titles of the markers the map of an activity shows. */
	static List<String> markers(Activity a) {
		List<String> titles = new ArrayList<String>();
		for (View m : views(a, "marker"))
			titles.add(((TextView) m).getText().toString());
		return titles;
	}

	/** Each row of the query on dbpoint.db, its columns but id joined by "|". */
	static List<String> rows(String sql) {
		SQLiteDatabase db = new DatabaseFilm(RuntimeEnvironment.getApplication(), "dbpoint.db", null, 1).getWritableDatabase();
		Cursor c = db.rawQuery(sql, null);
		List<String> rows = new ArrayList<String>();
		while (c.moveToNext()) {
			List<String> row = new ArrayList<String>();
			for (int i = 0; i < c.getColumnCount(); i++)
				if (!c.getColumnName(i).equals("id"))
					row.add(c.isNull(i) ? "" : c.getString(i));
			rows.add(String.join("|", row));
		}
		c.close();
		db.close();
		return rows;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
