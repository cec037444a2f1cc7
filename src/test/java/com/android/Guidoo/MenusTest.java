/*
 * Checks the options menus and the screens they open. pick runs an options-panel action on the
 * activity's window, asserts that it was handled and returns the next started intent. open checks
 * an intent's component, then builds that screen with setup. The tests cover Aide's two flipper
 * pages; Contact's call, add-contact, e-mail and site buttons against a registered contacts
 * provider; About's text; the pratique place search; and a sweep over nine screens of every menu
 * item, settings, legal notices, Up and out.
 */
package com.android.Guidoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.google.android.gms.common.GooglePlayServicesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MenusTest {

	/** Taps the item of the screen's own options menu; fails when the menu has no such handled item. */
	private static Intent pick(Activity a, int id) {
		// True only when the menu holds the id and the screen handled it; the returned intent is
		// null for items that open nothing.
		assertTrue(a.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, id, 0));
		return shadowOf(a).getNextStartedActivity();
	}

	private static <T extends Activity> T open(Class<T> cls, Intent i) {
		// Checking the class first makes a wrong target fail with both class names instead of a
		// cast error.
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	private static void tap(Activity a, String text) {
		// Clicks the first view whose text or content description contains text; an empty match
		// throws IndexOutOfBoundsException.
		Device.views(a, text).get(0).performClick();
	}

	@Test
	public void aideShowsTwoPagesWithNextPreviousAndQuit() {
		Introduction circuits = Robolectric.buildActivity(Introduction.class).setup().get();
		Intent i = pick(circuits, R.id.menu_aide);
		// Two passes over fresh Aide instances: the first goes to page 2, back to page 1 and quits
		// there; the second quits from page 2.
		for (int quit : new int[] { R.id.btAidePart1Quit, R.id.btAidePart2Quit }) {
			Aide aide = open(Aide.class, i);
			ViewFlipper pages = (ViewFlipper) aide.findViewById(R.id.viewFlipper);
			assertEquals(0, pages.getDisplayedChild());
			aide.findViewById(R.id.btAidePart1Vers2).performClick();
			assertEquals(1, pages.getDisplayedChild());
			assertTrue(pages.getInAnimation() != null && pages.getOutAnimation() != null);
			if (quit == R.id.btAidePart1Quit) {
				aide.findViewById(R.id.btAidePart2Vers1).performClick();
				assertEquals(0, pages.getDisplayedChild());
			}
			// Not finishing before the quit but finishing after shows that the quit button
			// finishes the screen.
			assertFalse(aide.isFinishing());
			aide.findViewById(quit).performClick();
			assertTrue(aide.isFinishing());
		}
	}

	/** The device's contacts: one already named like the company. */
	public static class Contacts extends ContentProvider {
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME });
			c.addRow(new Object[] { 7, "democonseil" });
			return c;
		}
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void contactCallsMailsShowsTheSiteAndAddsTheContact() throws Exception {
		// Registered under the contacts authority before Contact runs, so its contact lookup reads
		// that row.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		Contact contact = open(Contact.class, pick(Robolectric.buildActivity(Puzzle.class).setup().get(), R.id.menu_presentation));
		tap(contact, "Appeler");
		Intent call = shadowOf(contact).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel://0100000000", call.getDataString());

		tap(contact, "Ajouter le contact");
		Intent add = shadowOf(contact).getNextStartedActivity();
		assertEquals(ContactsContract.Intents.Insert.ACTION, add.getAction());
		assertEquals("DemoConseil", add.getStringExtra(ContactsContract.Intents.Insert.NAME));
		assertEquals("01 00 00 00 00", add.getStringExtra(ContactsContract.Intents.Insert.PHONE));
		// The e-mail extra is not fixed here; it is kept so the later mailto address can be
		// compared with it.
		String address = add.getStringExtra(ContactsContract.Intents.Insert.EMAIL);
		// The first "MT" log entry reports the provider row's id and name.
		assertEquals("Id = 7 Name = democonseil", ShadowLog.getLogsForTag("MT").get(0).msg);
		// The manifest must request both permissions, for the call and for reading contacts.
		assertTrue(Arrays.asList(contact.getPackageManager().getPackageInfo(contact.getPackageName(), PackageManager.GET_PERMISSIONS)
				.requestedPermissions).containsAll(Arrays.asList(Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS)));

		tap(contact, "E-mail");
		Email email = open(Email.class, shadowOf(contact).getNextStartedActivity());
		((EditText) email.findViewById(R.id.objet)).setText("Horaires");
		((EditText) email.findViewById(R.id.message)).setText("Bonjour");
		tap(email, "Envoyer");
		Intent mail = shadowOf(email).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		// The mail goes to the address the add-contact intent carried, so both buttons use the
		// same address.
		assertEquals(Uri.parse("mailto:" + address), mail.getData());
		assertEquals("Horaires", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Bonjour", mail.getStringExtra(Intent.EXTRA_TEXT));

		// Back on Contact after Email: its buttons still start their screens.
		tap(contact, "Site web");
		Web web = open(Web.class, shadowOf(contact).getNextStartedActivity());
		assertEquals("http://www.societe.example/", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void aboutShowsTheAppNameAndVersion() {
		About about = open(About.class, pick(Robolectric.buildActivity(Search.class).setup().get(), R.id.menu_about));
		// Two lines joined by a newline: the name, then the version.
		assertEquals("Guidoo\nVersion 1.0", Device.text(about, R.id.about));
	}

	@Test
	public void pratiqueHandsTheChosenKindToThePlaceSearchOfTheTown() throws Exception {
		Device.at(48.0706, -0.7734);
		// The tabs screen's four string extras, built by hand.
		Intent tabs = new Intent().putExtra("ville", "Laval").putExtra("modele", "1-1-0-1-1-1-1")
				.putExtra("agenda", "http://citytour.example/agenda/laval").putExtra("coordgps", "48.0706,-0.7734");
		UnderRain1 town = Robolectric.buildActivity(UnderRain1.class, tabs).setup().get();
		Introduction circuits = open(Introduction.class, pick(town, R.id.menu_list));
		PlaceActivityPhto places = open(PlaceActivityPhto.class, pick(circuits, R.id.menu_pratique));
		ListView list = places.getListView();
		View row = Device.views(places, "pharmacie").get(0);
		// getPositionForView maps the found row back to its adapter position, which is passed as
		// both position and id.
		int pos = list.getPositionForView(row);
		list.performItemClick(row, pos, pos);
		Intent search = shadowOf(places).getNextStartedActivity();
		assertEquals(audiolist.class.getName(), search.getComponent().getClassName());
		assertEquals("pharmacie", search.getStringExtra("critere"));
		assertEquals("Laval", search.getStringExtra("ville"));
		// The radius travels as the string "5".
		assertEquals("5", search.getStringExtra("radius"));
	}

	@Test
	public void everyMenuItemOfEveryScreenOpensWhatItsHandlerNames() throws Exception {
		Device.at(48.0061, 0.1996);
		Intent tabs = new Intent().putExtra("ville", "Le Mans").putExtra("modele", "1-1-1-1-1-1-1")
				.putExtra("agenda", "http://citytour.example/agenda/le-mans").putExtra("coordgps", "48.0061,0.1996");
		Intent voice = new Intent().putExtra("ville", "Le Mans").putExtra("critere", "réalité augmentée").putExtra("radius", "5");
		// screens, up and upClears are parallel arrays indexed by s, as are items and targets by
		// k; for instance s = 2 is Introduction, whose Up opens ici_old with the task cleared.
		Class<?>[] screens = { Aide.class, Allocine.class, Introduction.class, Puzzle.class, Search.class, Street.class,
				UnderRain.class, UnderRain1.class, audiolist.class };
		// Up per screen (null: consumed, nothing opens); whether Up clears the task.
		Class<?>[] up = { null, speaktotext.class, ici_old.class, null, null, null, null, ici_old.class, speaktotext.class };
		boolean[] upClears = { false, false, true, false, false, false, false, true, true };
		int[] items = { R.id.menu_search, R.id.menu_search1, R.id.menu_presentation, R.id.menu_aide, R.id.menu_about,
				R.id.menu_pratique, R.id.menu_list };
		Class<?>[] targets = { Search.class, Search.class, Contact.class, Aide.class, About.class, PlaceActivityPhto.class,
				Introduction.class };
		AlertDialog last = null;
		for (int s = 0; s < screens.length; s++) {
			// UnderRain1 gets the tabs extras, audiolist the voice extras, every other screen an
			// empty intent.
			Intent start = new Intent(screens[s] == UnderRain1.class ? tabs : screens[s] == audiolist.class ? voice : new Intent());
			@SuppressWarnings("unchecked")
			Activity a = Robolectric.buildActivity((Class<Activity>) screens[s], start).setup().get();
			// Drains the activities started during setup, so later reads see only what the menu
			// starts.
			while (shadowOf(a).getNextStartedActivity() != null) {
			}
			String at = screens[s].getSimpleName();
			for (int k = 0; k < items.length; k++) {
				// menu_list is in activity_main, but only these handle it; UnderRain1's menu has no pratique.
				boolean absent = items[k] == R.id.menu_list ? !(a instanceof UnderRain || a instanceof UnderRain1 || a instanceof audiolist)
						: items[k] == R.id.menu_pratique && a instanceof UnderRain1;
				if (absent) {
					assertFalse(at, a.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, items[k], 0));
					assertNull(at, shadowOf(a).getNextStartedActivity());
				} else {
					assertEquals(at, targets[k].getName(), pick(a, items[k]).getComponent().getClassName());
				}
			}
			// Settings is handled but starts no screen.
			assertNull(at, pick(a, R.id.menu_settings));
			assertNull(at, pick(a, R.id.menu_legalnotices)); // J16: a dialog with the licence text
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// Each screen's legal notices must open a new dialog, not leave the previous screen's
			// as the latest.
			assertNotSame(at, last, d);
			assertEquals(at, GooglePlayServicesUtil.getOpenSourceSoftwareLicenseInfo(a), shadowOf(d).getMessage());
			last = d;
			// Home-as-up must be on for every screen before Up is clicked.
			assertTrue(at, (a.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
			assertTrue(at, shadowOf(a).clickMenuItem(android.R.id.home));
			Intent i = shadowOf(a).getNextStartedActivity();
			if (up[s] == null) {
				assertNull(at, i);
			} else {
				assertEquals(at, up[s].getName(), i.getComponent().getClassName());
				int clear = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
				// Masked with both flags, so Up sets either both or neither; UnderRain1 expects
				// both.
				assertEquals(at, upClears[s] ? clear : 0, i.getFlags() & clear);
				// Only audiolist hands the town back through Up.
				assertEquals(at, a instanceof audiolist ? "Le Mans" : null, i.getStringExtra("ville"));
			}
			assertFalse(at, a.isFinishing());
			// Out finishes the screen without starting one; it runs last because it ends the
			// screen.
			assertNull(at, pick(a, R.id.menu_out));
			assertTrue(at, a.isFinishing());
		}
	}
}
