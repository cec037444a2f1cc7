/*
 * Robolectric tests that drive the circuit screens end to end against dbpoint.db, opened through
 * DatabaseFilm. They cover the rebuild run by DataConstruction, the column layout of the rebuilt
 * tables, Introduction's three columns of circuit buttons and the screen each one starts, and the
 * Guidoo and Nautique maps with their link or video. They also cover Search, with its result list,
 * its no-result dialog and its scan. Helpers tap buttons found by their text and flatten view
 * groups into bracketed text lists for comparison.
 */
package com.android.Guidoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CircuitsTest {

	@Test
	public void sunButtonRebuildsEveryTableThenOpensIntroductionOnce() throws Exception {
		// Seeds a stale itinerary row and a client value before the rebuild, so the test can check
		// that refilling drops the row but keeps guidoo at 25.
		SQLiteDatabase db = db();
		db.execSQL("INSERT INTO itineraire (titre, cat) VALUES (?, ?)", new Object[] { "Ancien circuit", "histoire" });
		db.execSQL("UPDATE client SET guidoo = ?", new Object[] { "25" });
		db.close();
		DataConstruction dc = Robolectric.buildActivity(DataConstruction.class, Device.sun()).setup().get();
		// The progress dialog is read right after setup, while the rebuild is still running.
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Création de la base de données en cours ...", shadowOf(progress).getMessage());
		// After the activity finishes, the test sleeps and drains the main looper so that work
		// posted to the main thread has run before the checks.
		Device.until(dc::isFinishing);
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Introduction.class.getName(), shadowOf(dc).getNextStartedActivity().getComponent().getClassName());
		// A second started activity would mean Introduction was opened more than once.
		assertNull(shadowOf(dc).getNextStartedActivity());
		assertTrue(!progress.isShowing());
		String counts = ""; // every table refilled, the stale row gone
		for (String t : new String[] { "itineraire", "rallye", "lemansgalloromain", "louplande", "sarthegalloromaine",
				"sartheneolithique", "artromanlaval", "sablemalicorne", "datafiche", "datanautique", "rallyeangers1" })
			counts += t + "=" + Device.rows("SELECT count(*) FROM " + t).get(0) + " ";
		// Each table must hold exactly these row counts; a leftover seeded row would raise
		// itineraire above 8.
		assertEquals("itineraire=8 rallye=8 lemansgalloromain=4 louplande=3 sarthegalloromaine=3 sartheneolithique=3 "
				+ "artromanlaval=3 sablemalicorne=4 datafiche=3 datanautique=2 rallyeangers1=1 ", counts);
		// The client row is flattened with "|", so guidoo keeps "25" while the other three columns
		// come out empty.
		assertEquals("||25|", Device.rows("SELECT * FROM client").get(0));
	}

	@Test
	public void attributesLandInTheirColumnsByPosition() throws Exception {
		Device.circuits();
		// One itineraire row in column order; rallye holds exactly these columns, and itineraire
		// adds a trailing title column, as the next two assertions show.
		String circuit = "Mayenne|histoire|Art roman à Laval|artromanlaval|vig_laval|48.0691|-0.7717|48.0909|-0.7737|walking|100|oui|true|4.99|circuit";
		assertEquals(circuit + "|Art roman à Laval", Device.rows("SELECT * FROM itineraire WHERE id = 2").get(0));
		assertEquals(circuit, Device.rows("SELECT * FROM rallye WHERE id = 2").get(0));
		assertEquals("château|Vieux-Château de Laval|XIe - XIIIe siècle|48.0691|-0.7717|vig_laval|http://fr.wikipedia.org/wiki/Château_de_Laval",
				Device.rows("SELECT * FROM artromanlaval WHERE id = 1").get(0));
		assertEquals("depart|vig_sable|47.8397|-0.3331|Port de Sablé|bateau|sablemalicorne|Départ du port de Sablé-sur-Sarthe, au pied du château.|http://www.guide-app.example/video/sable.mp4",
				Device.rows("SELECT * FROM sablemalicorne WHERE id = 1").get(0));
		assertEquals("Art roman à Laval|XIe - XIIe siècle|vig_laval|Art roman à Laval|4.99|Ville de Laval|",
				Device.rows("SELECT titre, date, img, circuitassocie, prixassocie, sources, video FROM datafiche WHERE id = 2").get(0));
		assertEquals("La Sarthe en canoë|La Sarthe en canoë|6.5||sablemalicorne|canoë",
				Device.rows("SELECT titre, parcoursassocie, prixassocie, video, wptableau, mode FROM datanautique WHERE id = 2").get(0));
		// Picks scattered columns of the rally table; wp5commentaire is empty because this rally
		// has nbreWP 4.
		assertEquals("Rallye d'Angers|angers|4|2saisies|47.47|1230|6radios|2|",
				Device.rows("SELECT titre, img, nbreWP, type1, wp1latitude, wp1reponseb, type4, wp4reponsea, wp5commentaire FROM rallyeangers1").get(0));
	}

	@Test
	public void introductionPutsEachCircuitInItsColumnAndOpensItsScreen() throws Exception {
		Introduction intro = Robolectric.buildActivity(Introduction.class, Device.circuits()).setup().get();
		// Besides which circuit lands in ll1, ll2 or ll3, the order of the buttons within each
		// column is checked.
		assertEquals("[Le Mans gallo-romain, Art roman à Laval, Sarthe gallo-romaine]", texts(intro.findViewById(R.id.ll1)));
		assertEquals("[Sablé - Malicorne, La Sarthe en canoë]", texts(intro.findViewById(R.id.ll2)));
		assertEquals("[Rallye d'Angers, Louplande insolite, Mégalithes de la Sarthe]", texts(intro.findViewById(R.id.ll3)));

		Intent guidoo = tap(intro, "Le Mans gallo-romain");
		assertEquals(Guidoo.class.getName(), guidoo.getComponent().getClassName());
		// The Guidoo intent carries the table name, the travel mode, the integer padding and the
		// title that Guidoo.onCreate reads.
		assertEquals("lemansgalloromain walking 100 Le Mans gallo-romain", guidoo.getStringExtra("nomtab") + " "
				+ guidoo.getStringExtra("MODE") + " " + guidoo.getIntExtra("PADDING", 0) + " " + guidoo.getStringExtra("titre"));
		Bundle b = guidoo.getBundleExtra("bundle");
		// DEPART and ARRIVEE are LatLng parcelables inside the bundle extra, compared by their
		// toString form.
		assertEquals("lat/lng: (47.9087,0.1985) lat/lng: (47.9061,0.1985)", b.getParcelable("DEPART") + " " + b.getParcelable("ARRIVEE"));
		// Sablé - Malicorne opens Nautique, which reads a waypoint table through its own query.
		assertEquals(Nautique.class.getName(), tap(intro, "Sablé - Malicorne").getComponent().getClassName());
		Intent louplande = tap(intro, "Louplande insolite");
		assertEquals(Guidoo.class.getName() + " louplande", louplande.getComponent().getClassName() + " " + louplande.getStringExtra("nomtab"));
		Intent rallye = tap(intro, "Rallye d'Angers");
		// The rally intent names its table, gives etape as the string "1" and carries the first
		// waypoint in the bundle.
		assertEquals(rallye.class.getName() + " rallyeangers1 1 lat/lng: (47.47,-0.56)", rallye.getComponent().getClassName() + " "
				+ rallye.getStringExtra("nomtab") + " " + rallye.getStringExtra("etape") + " " + rallye.getBundleExtra("bundle").getParcelable("WAYPOINT"));

		// paid: the purchase dialog instead of the circuit, overlay combined with the vignette (its size)
		for (String paid : new String[] { "Art roman à Laval", "La Sarthe en canoë", "Mégalithes de la Sarthe" }) {
			// A paid circuit starts nothing; a showing AlertDialog appears instead.
			assertNull(paid, tap(intro, paid));
			assertTrue(paid, ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		}
		// A free circuit's background is the vignette resource itself, while a paid one gets a
		// generated bitmap with no resource id (-1) at the vignette's 96x64 size.
		assertEquals(R.drawable.vig_lemans, shadowOf(button(intro, "Le Mans gallo-romain").getBackground()).getCreatedFromResId());
		BitmapDrawable paid = (BitmapDrawable) button(intro, "Art roman à Laval").getBackground();
		assertEquals(-1, shadowOf(paid).getCreatedFromResId());
		assertEquals("96x64", paid.getBitmap().getWidth() + "x" + paid.getBitmap().getHeight());
	}

	@Test
	public void guidooShowsTheCircuitPointsAndOpensTheirLinks() throws Exception {
		// open goes through Introduction, so Guidoo gets the same extras a real tap would give.
		Guidoo g = Robolectric.buildActivity(Guidoo.class, open("Le Mans gallo-romain")).setup().get();
		assertEquals("Le Mans gallo-romain (walking)", Device.text(g, R.id.titre));
		// Markers appear in the order they were added: the two endpoints, then one per table row.
		assertEquals("[Départ, Arrivée, Enceinte romaine du Mans, Tour du Vivier, Carré Plantagenêt, Thermes des Jacobins]", Device.markers(g).toString());
		// The endpoints have no entry in liens, so clicking Départ starts nothing, while Carré
		// Plantagenêt's link opens Web.
		Device.views(g, "Départ").get(0).performClick();
		assertNull(shadowOf(g).getNextStartedActivity());
		Device.views(g, "Carré Plantagenêt").get(0).performClick();
		// The started intent is fed to a real Web activity to check the URL its WebView loads.
		Web w = Robolectric.buildActivity(Web.class, shadowOf(g).getNextStartedActivity()).setup().get();
		assertEquals("http://fr.wikipedia.org/wiki/Carré_Plantagenêt", shadowOf((WebView) w.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void nautiqueShowsTheWaypointsAndPlaysTheirVideo() throws Exception {
		Nautique n = Robolectric.buildActivity(Nautique.class, open("Sablé - Malicorne")).setup().get();
		assertEquals("Sablé - Malicorne au fil de l'eau (walking)", Device.text(n, R.id.titre));
		assertEquals("[Départ, Arrivée, Port de Sablé, Écluse de Juigné, Écluse de Parcé, Quai de Malicorne]", Device.markers(n).toString());
		Device.views(n, "Écluse de Juigné").get(0).performClick();
		assertNull(shadowOf(n).getNextStartedActivity());
		Device.views(n, "Port de Sablé").get(0).performClick();
		Intent video = shadowOf(n).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " video/* http://www.guide-app.example/video/sable.mp4",
				video.getAction() + " " + video.getType() + " " + video.getData());
	}

	@Test
	public void searchFindsTitlesWhateverTheCaseOrSaysNoneAndOpensAScan() throws Exception {
		Introduction intro = Robolectric.buildActivity(Introduction.class, Device.circuits()).setup().get();
		shadowOf(intro).clickMenuItem(R.id.menu_search);
		Search s = Robolectric.buildActivity(Search.class, shadowOf(intro).getNextStartedActivity()).setup().get();
		AutoCompleteTextView auto = (AutoCompleteTextView) s.findViewById(R.id.auto);
		// The autocomplete offers all 8 itinerary titles, and index 3 pins their order.
		assertEquals(8, auto.getAdapter().getCount());
		assertEquals("Sablé - Malicorne au fil de l'eau", auto.getAdapter().getItem(3));

		// Upper-case SARTHE still matches three titles; a free circuit shows "Circuit en accès
		// libre" and a paid one its price.
		auto.setText("SARTHE");
		s.findViewById(R.id.btSearch).performClick();
		Listproduits list = Robolectric.buildActivity(Listproduits.class, shadowOf(s).getNextStartedActivity()).setup().get();
		assertEquals("[[Sarthe gallo-romaine, Circuit en accès libre], [La Sarthe en canoë, Circuit disponible à l'achat : 6.5 €], "
				+ "[Mégalithes de la Sarthe, Circuit disponible à l'achat : 3.5 €]]", texts(list.getListView()));

		// When nothing matches, no activity is started and an AlertDialog says so.
		auto.setText("zzz");
		s.findViewById(R.id.btSearch).performClick();
		assertNull(shadowOf(s).getNextStartedActivity());
		AlertDialog none = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(none.isShowing());
		assertEquals("Désolé, pas de circuit disponible.", shadowOf(none).getMessage());

		s.findViewById(R.id.btnScan).performClick();
		// The scan result is returned to Search as if the scanner app had answered, and Search
		// must pass it on to Web as the WEB extra.
		shadowOf(s).receiveResult(shadowOf(s).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("SCAN_RESULT", "http://citytour.example/"));
		assertEquals("http://citytour.example/", Device.next(s, Web.class).getStringExtra("WEB"));
	}

	/** Rebuilds, opens Introduction and taps the circuit's button; returns the screen it starts. */
	private static Intent open(String circuit) throws Exception {
		return tap(Robolectric.buildActivity(Introduction.class, Device.circuits()).setup().get(), circuit);
	}

	/**
	 * Returns null when the tap starts nothing, as for paid circuits.
	 */
	private static Intent tap(Introduction intro, String circuit) {
		button(intro, circuit).performClick();
		return shadowOf(intro).getNextStartedActivity();
	}

	/**
	 * Uses the first view Device.views returns for the text, so each circuit title is expected
	 * once on screen.
	 */
	private static TextView button(Activity a, String text) {
		return (TextView) Device.views(a, text).get(0);
	}

	/** The texts a view group shows, in order. */
	private static String texts(View v) {
		// A text view returns its text, and a group recurses into its children, so nested groups
		// give nested brackets, e.g. [[A, x], [B, y]] for two-line list rows.
		if (v instanceof TextView)
			return ((TextView) v).getText().toString();
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
			texts.add(texts(((ViewGroup) v).getChildAt(i)));
		return texts.toString();
	}

	private static SQLiteDatabase db() {
		// Opens the same dbpoint.db, at version 1, that Guidoo reads, through DatabaseFilm on the
		// test application.
		return new DatabaseFilm(RuntimeEnvironment.getApplication(), "dbpoint.db", null, 1).getWritableDatabase();
	}
}
