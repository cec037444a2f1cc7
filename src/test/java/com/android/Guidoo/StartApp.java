package com.android.Guidoo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host, Robolectric: the launcher at the position -Dlat/-Dlon, then prints
 * what the first screen shows once the towns have come back, and again with the drawer open.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Device.at(Double.parseDouble(System.getProperty("lat", "48.0061")),
				Double.parseDouble(System.getProperty("lon", "0.1996")));
		final ici_old home = Robolectric.buildActivity(ici_old.class).setup().get();
		Device.until(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
		print(home.getWindow().getDecorView());
		System.out.println("-- drawer opened:");
		((android.widget.SlidingDrawer) home.findViewById(R.id.drawer)).animateOpen();
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		print(home.getWindow().getDecorView());
	}

	private static void print(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println((v.getContentDescription() == null ? "" : v.getContentDescription() + ": ")
					+ ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
