/*
 * Tests a town's screen UnderRain1 under Robolectric. town() builds the screen from the extras
 * ici_old passes. The tests then switch action-bar tabs, wait for list rows filled from the
 * server's answer, and tap rows to open the place or agenda dialog fragment. They also follow the
 * intents those dialogs start. The helpers return their findings as strings joined by "|", so each
 * assertion compares one line. Started intents and shown dialogs come from Robolectric logs shared
 * across the test, so click clears the queue first and picker counts dialogs from the start of the
 * test.
 */
package com.android.Guidoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.IntFunction;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

/** Jobs J2, J3, J4: a town's tabs (UnderRain1, TabFragment), the place and agenda dialogs. */
@RunWith(RobolectricTestRunner.class)
public class TownTabsTest {

	/** UnderRain1 as ici_old starts it, the device (and WeatherCoord, set by ici_old) at the town. */
	private static ActivityController<UnderRain1> town(String ville, String modele, double lat, double lon, String slug) throws Exception {
		// The position goes to Device and WeatherCoord before setup() runs, so the activity is
		// created with the town's coordinates already set.
		Device.at(lat, lon);
		new WeatherCoord.Coord().setLat(lat);
		new WeatherCoord.Coord().setLon(lon);
		// coordgps is LatLng's string form, such as "lat/lng: (48.0061,0.1996)" for Le Mans, and
		// agenda is the town's slug appended to a fixed base address.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), UnderRain1.class).putExtra("ville", ville)
				.putExtra("modele", modele).putExtra("coordgps", new LatLng(lat, lon).toString())
				.putExtra("agenda", "http://citytour.example/agenda/" + slug);
		return Robolectric.buildActivity(UnderRain1.class, i).setup();
	}

	private static ActivityController<UnderRain1> leMans() throws Exception {
		// The modele digits switch the tabs on in the order MUST, CULTIVATE, ENTERTAINMENT,
		// RESTORE, LODGE, STROLL, LOCAL INFO, so seven ones give all seven tabs.
		return town("Le Mans", "1-1-1-1-1-1-1", 48.0061, 0.1996, "le-mans");
	}

	private static String join(int n, IntFunction<Object> f) {
		// String.valueOf turns a null item into "null", and n = 0 gives the empty string.
		return IntStream.range(0, n).mapToObj(f).map(String::valueOf).collect(Collectors.joining("|"));
	}

	private static String labels(UnderRain1 a) {
		return join(a.getActionBar().getTabCount(), t -> a.getActionBar().getTabAt(t).getText());
	}

	private static void select(UnderRain1 a, String label) throws Exception {
		ActionBar bar = a.getActionBar();
		// The label must match a tab's text exactly, in the current language and case, since the
		// index comes from the joined labels.
		bar.selectTab(bar.getTabAt(Arrays.asList(labels(a).split("\\|")).indexOf(label)));
		Device.until(() -> true);
	}

	/** The names listed once the server's answer has come. */
	private static String rows(Activity a) throws Exception {
		// Waits for a non-empty adapter, so a list answered with no rows never satisfies the wait.
		Device.until(() -> list(a).getAdapter() != null && list(a).getAdapter().getCount() > 0);
		// Each adapter item is the server's JSON object; optString gives "" for an item without a
		// name.
		return join(list(a).getAdapter().getCount(), r -> ((JSONObject) list(a).getAdapter().getItem(r)).optString("name"));
	}

	private static ListView list(Activity a) {
		return (ListView) a.findViewById(android.R.id.list);
	}

	/** Taps the row of that name; returns the dialog it opened. */
	private static DialogFragment tap(Activity a, String name, String tag) throws Exception {
		ListView l = list(a);
		int r = Arrays.asList(rows(a).split("\\|")).indexOf(name);
		// The click passes the row's own view with the position as both position and id, as a real
		// tap would.
		l.performItemClick(l.getAdapter().getView(r, null, l), r, r);
		// The dialog fragment is added asynchronously, so the helper waits until its tag is
		// registered.
		Device.until(() -> a.getFragmentManager().findFragmentByTag(tag) != null);
		return (DialogFragment) a.getFragmentManager().findFragmentByTag(tag);
	}

	/** The texts of those views of the dialog, "-" for a hidden one. */
	private static String shown(DialogFragment d, int... ids) {
		return join(ids.length, i -> {
			TextView v = (TextView) d.getView().findViewById(ids[i]);
			// Any visibility other than VISIBLE, whether INVISIBLE or GONE, shows as "-" whatever
			// its text.
			return v.getVisibility() == View.VISIBLE ? v.getText() : "-";
		});
	}

	/** The lines of the dialog's map of that content description. */
	private static ArrayList<View> map(DialogFragment d, String what) {
		ArrayList<View> found = new ArrayList<>();
		// findViewsWithText on content descriptions matches any description containing the text,
		// ignoring case, so "marker" counts every marker line.
		d.getView().findViewById(R.id.mapView).findViewsWithText(found, what, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		return found;
	}

	/** Clicks the view and returns the screen it started. */
	private static Intent click(Activity a, View v) {
		// Clearing first makes the returned intent the one started by this click, not one left
		// from an earlier click.
		shadowOf(a).clearNextStartedActivities();
		v.performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	@Config(qualifiers = "fr")
	public void leMansHighlightTappedShowsThePlace() throws Exception {
		ActivityController<UnderRain1> c = leMans();
		UnderRain1 a = c.get();
		assertEquals("Cité Plantagenêt|Cathédrale Saint-Julien", rows(a));
		assertEquals("Les incontournables", Device.text(a, R.id.msg));
		View row = list(a).getAdapter().getView(0, null, list(a));
		assertEquals("Rue de la Reine Bérengère, Le Mans 0,2 km", ((TextView) row.findViewById(R.id.row_adresse)).getText()
				+ " " + ((TextView) row.findViewById(R.id.row_dist)).getText());

		DialogFragment d = tap(a, "Cité Plantagenêt", "info_dialog");
		// The tap's first started activity is the voice data check, kept so the test can answer it
		// later.
		Intent check = shadowOf(a).getNextStartedActivity(); // ACTION_CHECK_TTS_DATA
		d.getView().findViewById(R.id.btninfo).performClick(); // before the check's answer: nothing said
		assertEquals("Cité Plantagenêt", shadowOf(d.getDialog()).getTitle());
		assertEquals("Rue de la Reine Bérengère, Le Mans|02 43 00 00 01|Agenda...",
				shown(d, R.id.tv_adresse, R.id.tv_phone, R.id.btnprogrammation));
		Intent call = click(a, d.getView().findViewById(R.id.tv_phone));
		assertEquals(Intent.ACTION_CALL + " tel://02 43 00 00 01", call.getAction() + " " + call.getDataString());
		Intent web = click(a, d.getView().findViewById(R.id.btnprogrammation));
		assertEquals(Web.class.getName(), web.getComponent().getClassName());
		WebView page = (WebView) Robolectric.buildActivity(Web.class, web).setup().get().findViewById(R.id.webView);
		// The agenda button opens Web, which loads the place's own site address.
		assertEquals("http://www.cite-plantagenet.example", shadowOf(page).getLastLoadedUrl());
		assertEquals(1, map(d, "marker").size());
		assertEquals("camera lat/lng: (48.0079,0.1985) zoom 13.0", ((TextView) map(d, "camera").get(0)).getText());

		// Answering the check with PASS creates the speech engine, whose shadow is then taken from
		// the last instance.
		shadowOf(a).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, new Intent());
		ShadowTextToSpeech tts = Shadow.extract(ShadowTextToSpeech.getLastTextToSpeechInstance());
		tts.getOnInitListener().onInit(TextToSpeech.SUCCESS); // the speech engine is ready
		d.getView().findViewById(R.id.btninfo).performClick();
		assertEquals("Vieille ville aux maisons à pans de bois entourée de l'enceinte romaine.", tts.getLastSpokenText());

		// turned: the kept dialog's new map shows the place; the new speaker replaces the first one
		UnderRain1 b = c.recreate().get();
		// After recreate the same tag finds the kept dialog in the new activity, where its map is
		// rebuilt.
		d = (DialogFragment) b.getFragmentManager().findFragmentByTag("info_dialog");
		assertEquals(1, map(d, "marker").size());
		shadowOf(b).receiveResult(shadowOf(b).getNextStartedActivity(), TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, new Intent());
		// tts still refers to the first engine's shadow, which must now be shut down.
		assertTrue(tts.isShutdown());
	}

	@Test
	public void tabsFollowModeleAndLanguageAndUpGoesHome() throws Exception {
		UnderRain1 a = town("Angers", "1-1-1-1-0-1-1", 47.4784, -0.5632, "angers").get();
		// With the default English locale and a zero in fifth place, LODGE is missing from the six
		// labels.
		assertEquals("\"MUST\"|CULTIVATE|ENTERTAINMENT|RESTORE|STROLL|LOCAL INFO", labels(a));
		shadowOf(a).clickMenuItem(android.R.id.home);
		Intent home = shadowOf(a).getNextStartedActivity();
		// The class name and the flags are concatenated, so the flags appear as their int sum:
		// NEW_TASK and CLEAR_TASK together.
		assertEquals(ici_old.class.getName() + (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK),
				home.getComponent().getClassName() + home.getFlags());

		// The default locale is changed for the next two towns and restored in finally, so later
		// tests keep the original locale.
		Locale was = Locale.getDefault();
		Locale.setDefault(Locale.FRANCE);
		try {
			a = town("Sablé-sur-Sarthe", "1-0-1-1-1-0-1", 47.8397, -0.3336, "sable").get();
			assertEquals("LE \"MUST\"|SE DISTRAIRE|SE RESTAURER|SE LOGER|INFO LOCALE", labels(a));
			Locale.setDefault(Locale.GERMANY);
			a = town("Le Mans", "0-1-0-0-0-1-1", 48.0061, 0.1996, "le-mans").get();
			assertEquals("SICH KULTIVIEREN|FLANIEREN|INFO LOKAL", labels(a));
			// With the German locale and only CULTIVATE on among the list tabs, the first tab
			// lists the museums.
			assertEquals("Musée de Tessé|Musée des 24 Heures", rows(a));
		} finally {
			Locale.setDefault(was);
		}
	}

	/** The n-th picker once answered (its progress dialog closed), with its items. */
	private static ShadowAlertDialog picker(int n, String items) throws Exception {
		// Each picker is preceded by its progress dialog, so picker n is shown dialog 2n-1 and its
		// progress is 2n-2: for n = 2, indices 2 and 3, with four dialogs shown in all.
		Device.until(() -> ShadowDialog.getShownDialogs().size() == 2 * n);
		assertFalse(ShadowDialog.getShownDialogs().get(2 * n - 2).isShowing());
		ShadowAlertDialog p = shadowOf((AlertDialog) ShadowDialog.getShownDialogs().get(2 * n - 1));
		assertEquals(items, join(p.getItems().length, i -> p.getItems()[i]));
		return p;
	}

	@Test
	public void restaurantAndHotelPickersLeadToTheirLists() throws Exception {
		UnderRain1 a = leMans().get();
		select(a, "RESTORE");
		// clickOnItem is zero-based, so 2 picks Traditionnel, the value then shown in R.id.msg.
		picker(1, "Gastronomique|Crêperie|Traditionnel").clickOnItem(2);
		assertEquals("La Table des Jacobins|Crêperie du Vieux Mans", rows(a));
		assertEquals("Traditionnel", Device.text(a, R.id.msg));

		select(a, "LODGE");
		picker(2, "3 étoiles|2 étoiles|Chambres d'hôtes").clickOnItem(2);
		assertEquals("Chambres d'hôtes du Vieux Mans", rows(a));
		assertEquals("Chambres d'hôtes", Device.text(a, R.id.msg));
		// no phone, link or mode: rows hidden
		DialogFragment d = tap(a, "Chambres d'hôtes du Vieux Mans", "info_dialog");
		// The lodging has no phone, link or mode, so every row after the address shows "-".
		assertEquals("8 rue des Chanoines, Le Mans|-|-|-|-",
				shown(d, R.id.tv_adresse, R.id.phone, R.id.tv_phone, R.id.btnprogrammation, R.id.btnitineraire));
	}

	@Test
	public void modeButtonOpensWalkAudioOrGuide() throws Exception {
		UnderRain1 a = leMans().get();
		rows(a);
		DialogFragment d = tap(a, "Cité Plantagenêt", "info_dialog");
		Intent walk = click(a, d.getView().findViewById(R.id.btnitineraire));
		baladegate gate = Robolectric.buildActivity(baladegate.class, walk).setup().get();
		assertEquals("Cité Plantagenêt", Device.text(gate, R.id.titre));
		// Without the fr qualifier the gate shows the English description.
		assertEquals("Old town of half-timbered houses inside the Roman wall.", Device.text(gate, R.id.descriptif));
		assertEquals("http://guide-audio.example/Le Mans/balade/cite-plantagenet.kml",
				click(gate, gate.findViewById(R.id.btnVisiter)).getDataString());

		d = tap(a, "Cathédrale Saint-Julien", "info_dialog");
		assertEquals("-|-|Ecouter !", shown(d, R.id.phone, R.id.tv_phone, R.id.btnitineraire));
		Intent audio = click(a, d.getView().findViewById(R.id.btnitineraire));
		assertEquals(Intent.ACTION_VIEW + " http://guide-audio.example/Le Mans/audio/cathedrale.mp3 audio/mp3",
				audio.getAction() + " " + audio.getDataString() + " " + audio.getType());

		// The tab is left before its answer arrives: pending transactions run, the progress dialog
		// is cancelled, and the tab changes at once.
		a.getActionBar().selectTab(a.getActionBar().getTabAt(3)); // RESTORE, left before its offers came
		a.getFragmentManager().executePendingTransactions();
		ShadowDialog.getLatestDialog().cancel();
		a.getActionBar().selectTab(a.getActionBar().getTabAt(1)); // CULTIVATE
		a.getFragmentManager().executePendingTransactions();
		assertEquals("Musée de Tessé|Musée des 24 Heures", rows(a));
		// Musée des 24 Heures has no mode, so its mode button is hidden.
		assertEquals("-", shown(tap(a, "Musée des 24 Heures", "info_dialog"), R.id.btnitineraire));
		d = tap(a, "Musée de Tessé", "info_dialog");
		Intent guide = click(a, d.getView().findViewById(R.id.btnitineraire));
		// The audio address gets media info of 60000 ms before Interpretation is built, so the
		// player created for it can be prepared and started.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://guide-audio.example/Le Mans/audio/tesse.mp3"),
				new ShadowMediaPlayer.MediaInfo(60000, 0));
		List<MediaPlayer> players = new ArrayList<>();
		// Every MediaPlayer created from here on is collected, so the test can wait for the first
		// one to play.
		ShadowMediaPlayer.setCreateListener((p, sp) -> players.add(p));
		Interpretation play = Robolectric.buildActivity(Interpretation.class, guide).setup().get();
		Device.until(() -> players.get(0).isPlaying());
		assertEquals("Musée de Tessé", Device.text(play, R.id.titre));
	}

	@Test
	@Config(qualifiers = "fr")
	public void agendaRowShowsTheEvent() throws Exception {
		UnderRain1 a = leMans().get();
		select(a, "INFO LOCALE");
		assertEquals("Nuit des Chimères|Europa Jazz Festival", rows(a));
		View row = list(a).getAdapter().getView(1, null, list(a));
		assertEquals("Abbaye de l'Épau", ((TextView) row.findViewById(R.id.row_lieux)).getText());
		DialogFragment d = tap(a, "Nuit des Chimères", "agenda_dialog");
		assertEquals("Nuit des Chimères", shadowOf(d.getDialog()).getTitle());
		// The description reaches the WebView as HTML, decoded by html() to the exact markup.
		assertEquals("<p>Projections sur la cathédrale et les remparts, <b>chaque soir dès 22 h</b>.</p>", html(d));
		// A second agenda dialog is shown with a description holding '%' and '#', which non-base64
		// data would read as an escape and a fragment start. The test expects that description
		// back unchanged.
		AgendaDialogFragment sale = new AgendaDialogFragment();
		Bundle b = new Bundle();
		b.putString("descriptif", "<p>-50 % avec le code #JAZZ</p>");
		sale.setArguments(b);
		sale.show(a.getFragmentManager(), "sale");
		Device.until(() -> sale.getView() != null);
		assertEquals("<p>-50 % avec le code #JAZZ</p>", html(sale));
	}

	/** The HTML the WebView reads: data not in base64 is read as a URL, %xx decoded, up to a '#'. */
	private static String html(DialogFragment d) {
		ShadowWebView.LoadData l = shadowOf((WebView) d.getView().findViewById(R.id.fluxrss)).getLastLoadData();
		// Base64 data is decoded as UTF-8. Other data is cut at its first '#' and then
		// percent-decoded, so "#JAZZ" would be lost.
		return "base64".equals(l.encoding) ? new String(Base64.decode(l.data, Base64.DEFAULT), StandardCharsets.UTF_8)
				: Uri.decode(l.data.split("#")[0]);
	}

	@Test
	@Config(qualifiers = "fr")
	public void serverErrorShowsEachBranchsToast() throws Exception {
		// a town unknown to the server: every list answers 404
		UnderRain1 a = town("Mamers", "1-0-1-1-0-1-1", 48.3496, 0.3695, "mamers").get();
		// The highlights list fails first, and its toast is counted rather than read.
		Device.until(() -> ShadowToast.shownToastCount() == 1); // highlights: Volley's message is null
		select(a, "SE DISTRAIRE");
		Device.until(() -> "Problème de connection 3G ".equals(ShadowToast.getTextOfLatestToast()));
		select(a, "SE RESTAURER");
		Dialog progress = ShadowDialog.getLatestDialog();
		Device.until(() -> !progress.isShowing());
		// After SE RESTAURER's error only its progress dialog has ever been shown, so no picker
		// opened.
		assertEquals(Arrays.asList(progress), ShadowDialog.getShownDialogs()); // no picker
		select(a, "SE BALADER");
		Device.until(() -> "Désolé! Pas d'information disponible !!! ".equals(ShadowToast.getTextOfLatestToast()));
		select(a, "INFO LOCALE");
		// Four toasts: highlights, SE DISTRAIRE, SE BALADER and INFO LOCALE; SE RESTAURER shows
		// none.
		Device.until(() -> ShadowToast.shownToastCount() == 4);
		assertEquals("Problème de connection 3G ", ShadowToast.getTextOfLatestToast());
	}
}
