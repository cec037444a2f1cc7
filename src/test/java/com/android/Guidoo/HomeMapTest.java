/*
 * Drives the ici_old home screen under Robolectric through Device. Each map test places the
 * device, builds the activity and waits for the first progress dialog to close, then follows the
 * towns request, the markers on the map and the panel's buttons. A request-finished listener on
 * the app's Volley queue records each answered URL in answered. towns() polls that list until the
 * selection.php answer for a given distance shows up, then clears it, so each wait sees only newer
 * answers. Two tests cover failures: a queue whose network always times out, and a device with no
 * known position.
 */
package com.android.Guidoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SlidingDrawer;
import android.widget.Spinner;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import com.android.volley.RequestQueue;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.NoCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** J1, the home map (ici_old): towns within a radius, choosing one, the panel and its buttons. */
@RunWith(RobolectricTestRunner.class)
public class HomeMapTest {
	/** Addresses of the answered requests (the towns' selection.php among them). */
	private final List<String> answered = new ArrayList<String>();
	/**
	 * The screen under test; every helper reads its views from here.
	 */
	private ici_old home;
	/**
	 * Set only by start, so tests that build ici_old themselves leave it null.
	 */
	private SlidingDrawer drawer;

	@Test
	public void choosingATownOfTheMapOpensItsTabsCircuitsAndVoiceAssistant() throws Exception {
		start(48.0061, 0.1996);
		assertTrue(home.getApplication() instanceof AppController);
		drawer.animateOpen();
		towns("25.0"); // the spinner reports its first label, "25 Km"
		assertEquals("Le Mans est couverte par le guide !", Device.text(home, R.id.tv1));
		assertEquals("23°C", Device.text(home, R.id.temp));
		// line reads the first view whose text or description contains "circle"; the radius is the
		// km distance times 1000, so 25 becomes 25000.0 m.
		assertEquals("circle lat/lng: (48.0061,0.1996) radius 25000.0 m", line("circle"));
		assertEquals(Arrays.asList("Le Mans"), Device.markers(home));

		// the fix is lost meanwhile: the towns are searched around the start's position
		shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		((Spinner) home.findViewById(R.id.spinner1)).setSelection(2);
		// Spinner index 2 carries the 100 km radius, so the new request ends with
		// "&distance=100.0".
		towns("100.0");
		drawer.animateClose();
		pause(); // the user looks at the map: a later answer must not take the towns back
		// The centre is still the starting fix and the radius is 100 × 1000 = 100000.0 m.
		assertEquals("circle lat/lng: (48.0061,0.1996) radius 100000.0 m", line("circle"));
		// The TreeSet comparison ignores marker order; the size check that follows catches
		// duplicates the set would merge.
		assertEquals(new TreeSet<String>(Arrays.asList("Le Mans", "La Flèche", "Sablé-sur-Sarthe", "Laval",
				"Angers")), new TreeSet<String>(Device.markers(home)));
		assertEquals(5, Device.markers(home).size());

		tap("Laval");
		assertTrue(drawer.isOpened());
		assertEquals("Laval", Device.text(home, R.id.cityText));
		assertEquals("23°C", Device.text(home, R.id.temp));
		assertNotNull(((ImageView) home.findViewById(R.id.condIcon)).getDrawable());
		assertEquals("Bonjour ! Selon la météo, choisissez votre visite :", Device.text(home, R.id.tv1));
		// Commune keeps the chosen town in static state, read back here with zero tolerance.
		assertEquals("Laval", Commune.getVille());
		assertEquals(48.0706, Commune.getlatitu(), 0);
		assertEquals(-0.7734, Commune.getlongi(), 0);

		// click checks that the button is visible and has that label, then returns the started
		// intent so its extras can be checked.
		Intent rain = click(R.id.btnCulture, "Laval pluie", UnderRain1.class);
		assertTownExtras(rain, "Laval", "1-1-0-1-1-1-1", "lat/lng: (48.0706,-0.7734)", "laval");
		UnderRain1 tabs = Robolectric.buildActivity(UnderRain1.class, rain).create().get();
		assertEquals(6, tabs.getActionBar().getTabCount());
		click(R.id.btnVisites, "Laval soleil", DataConstruction.class);
		assertEquals("Laval", click(R.id.btnExtra, "Laval expérience", speaktotext.class).getStringExtra("ville"));
	}

	@Test
	public void theDevicesTownSpokenRadiusAndTheNextDrawerScroll() throws Exception {
		start(48.0706, -0.7734);
		drawer.animateOpen();
		towns("25.0");
		assertEquals("Laval est couverte par le guide !", Device.text(home, R.id.tv1));
		assertEquals("11°C", Device.text(home, R.id.temp));
		// For the device's own town the panel hides btnCulture and offers btnacces instead.
		assertFalse(home.findViewById(R.id.btnCulture).isShown());
		Intent access = click(R.id.btnacces, "Accéder au guide", UnderRain1.class);
		assertTownExtras(access, "Laval", "1-1-0-1-1-1-1", "lat/lng: (48.0706,-0.7734)", "laval");

		home.findViewById(R.id.btnmicro).performClick();
		// The microphone starts a speech recognition for a result; feeding back "100 km" as the
		// only result makes the home screen request towns within 100 km.
		ShadowActivity.IntentForResult speech = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.intent.getAction());
		shadowOf(home).receiveResult(speech.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
				RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList("100 km"))));
		towns("100.0");
		drawer.animateClose();
		// Lets about a second of looper work run so that any late answer is handled before the
		// markers are counted.
		pause();
		assertEquals("circle lat/lng: (48.0706,-0.7734) radius 100000.0 m", line("circle"));
		assertEquals(5, Device.markers(home).size());

		tap("Angers");
		assertTrue(home.findViewById(R.id.btnExtra).isShown());
		assertFalse(home.findViewById(R.id.spinner1).isShown());
		drawer.animateClose();
		// animateClose and animateOpen finish only as the looper runs, so each is awaited before
		// the next step.
		Device.until(() -> !drawer.isOpened());
		drawer.animateOpen();
		Device.until(drawer::isOpened);
		// a drawer scroll after a choice: the radius picker and the microphone again
		assertTrue(home.findViewById(R.id.spinner1).isShown());
		assertTrue(home.findViewById(R.id.btnmicro).isShown());
		assertFalse(home.findViewById(R.id.btnCulture).isShown());
	}

	@Test
	public void theDevicesTownAmongOthersShowsItsPanelAtOnce() throws Exception {
		start(47.80, -0.27); // Sablé-sur-Sarthe, and La Flèche 18 km away
		drawer.animateOpen();
		// No towns() wait here: the panel for the device's town is filled during start.
		Device.until(drawer::isOpened);
		assertEquals("Sablé-sur-Sarthe", Device.text(home, R.id.cityText));
		assertEquals("7°C", Device.text(home, R.id.temp));
		assertTownExtras(click(R.id.btnCulture, "Sablé-sur-Sarthe pluie", UnderRain1.class), "Sablé-sur-Sarthe",
				"1-0-1-1-1-0-1", "lat/lng: (47.8397,-0.3336)", "sable");
	}

	@Test
	public void aFailedTownsRequestClosesTheProgressDialog() throws Exception {
		Device.at(48.0061, 0.1996);
		// the towns server does not answer in time
		RequestQueue down = new RequestQueue(new NoCache(), r -> {
			throw new TimeoutError();
		});
		down.start();
		// The app's private queue is swapped by reflection before ici_old is built, so its first
		// towns request fails; the test passes only if the progress dialog closes within
		// Device.until's 20 s limit.
		Field queue = AppController.class.getDeclaredField("mRequestQueue");
		queue.setAccessible(true);
		queue.set(AppController.getInstance(), down);
		home = Robolectric.buildActivity(ici_old.class).setup().get();
		final Dialog progress = ShadowDialog.getLatestDialog();
		Device.until(() -> !progress.isShowing());
	}

	@Test
	public void withoutPositionTheLocationSettingsDialogShowsAndNothingElse() throws Exception {
		// With no Device.at call, no last known location is set.
		home = Robolectric.buildActivity(ici_old.class).setup().get();
		AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(settings.isShowing());
		assertEquals("Localisation", shadowOf(settings).getTitle());
		// The settings dialog is also the latest dialog of any kind, so no progress dialog opened
		// after it.
		assertSame(settings, ShadowDialog.getLatestDialog());
	}

	private void start(double lat, double lon) throws Exception {
		Device.at(lat, lon);
		home = Robolectric.buildActivity(ici_old.class).setup().get();
		drawer = (SlidingDrawer) home.findViewById(R.id.drawer);
		// The listener is added after setup, but answers are delivered only once the looper runs,
		// so requests sent during creation are still recorded; the clear below drops them once the
		// progress dialog is gone.
		AppController.getInstance().getVolleyRequestQueue().addRequestFinishedListener(r -> answered.add(r.getUrl()));
		final Dialog progress = ShadowDialog.getLatestDialog();
		Device.until(() -> !progress.isShowing());
		answered.clear();
	}

	private static void pause() throws InterruptedException {
		// The condition depends only on the clock, so until idles the looper for one second and
		// never reaches its 20 s limit.
		final long end = System.currentTimeMillis() + 1000;
		Device.until(() -> System.currentTimeMillis() > end);
	}

	/** Waits for the answer of the towns' request within that distance (km) of the device. */
	private void towns(final String distance) throws InterruptedException {
		// Both the path and the exact distance suffix must match: "100.0" matches
		// "…&distance=100.0" but not "…&distance=25.0".
		Device.until(() -> answered.stream().anyMatch(u -> u.contains("/selection.php?")
				&& u.endsWith("&distance=" + distance)));
		answered.clear();
	}

	private String line(String description) {
		// Throws IndexOutOfBoundsException when no view matches.
		return ((TextView) Device.views(home, description).get(0)).getText().toString();
	}

	private void tap(String town) {
		for (View v : Device.views(home, "marker")) {
			// Titles must match exactly; the first matching marker is clicked.
			if (((TextView) v).getText().toString().equals(town)) {
				v.performClick();
				return;
			}
		}
		throw new AssertionError("no marker " + town);
	}

	/** Taps a button of the panel, shown with that label, and returns the screen it started. */
	private Intent click(int id, String label, Class<?> screen) {
		TextView button = (TextView) home.findViewById(id);
		assertTrue(button.isShown());
		assertEquals(label, button.getText().toString());
		button.performClick();
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return started;
	}

	private static void assertTownExtras(Intent i, String town, String modele, String gps, String slug) {
		assertEquals(town, i.getStringExtra("ville"));
		assertEquals(modele, i.getStringExtra("modele"));
		assertEquals(gps, i.getStringExtra("coordgps"));
		// The agenda extra is a fixed prefix followed by the town's slug.
		assertEquals("http://citytour.example/agenda/" + slug, i.getStringExtra("agenda"));
	}
}
