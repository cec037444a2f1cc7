/*
 * Covers the screens outside the home map and the menus: the rainy-day list and its info dialog,
 * Allocine's film page, scan and photo, the scan fallback when no scanner resolves, Puzzle's asset
 * page, Street's panorama, the gallery and ContactIntent. next builds a started screen after
 * Device.next has checked its class. wifi sets the WifiManager state before a screen is built,
 * which decides the toast it shows on creation.
 */
package com.android.Guidoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		return Robolectric.buildActivity(cls, Device.next(from, cls)).setup().get();
	}

	/**
	 * Must run before the screen is built, since the toast is checked right after setup.
	 */
	private static void wifi(boolean on) {
		((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(on);
	}

	/** Taps row n of UnderRainCulturel and returns the dialog it shows. */
	private static InfoDialogFragment tapSite(UnderRainCulturel list, int n) {
		ListView lv = list.getListView();
		// The row view is taken straight from the adapter, so the tap works without a laid-out
		// list.
		lv.performItemClick(lv.getAdapter().getView(n, null, lv), n, n);
		// Idling the looper lets the dialog's fragment transaction commit before the lookup by
		// tag.
		shadowOf(Looper.getMainLooper()).idle();
		InfoDialogFragment d = (InfoDialogFragment) list.getFragmentManager().findFragmentByTag("time_dialog");
		assertTrue(d.getDialog().isShowing());
		return d;
	}

	@Test
	public void rainyDayCulturelOpensTheTappedSite() {
		UnderRain rain = Robolectric.buildActivity(UnderRain.class).setup().get();
		// btnDivertissement starts UnderRain itself again.
		rain.findViewById(R.id.btnDivertissement).performClick();
		assertEquals(UnderRain.class.getName(), shadowOf(rain).getNextStartedActivity().getComponent().getClassName());
		rain.findViewById(R.id.btnCulturel).performClick();
		UnderRainCulturel list = next(rain, UnderRainCulturel.class);
		assertEquals(7, list.getListView().getCount());
		// Of the seven rows, row 5 has no phone, so both the phone line and the route button are
		// hidden.
		InfoDialogFragment d = tapSite(list, 5);
		View v = d.getView();
		assertEquals("9 place Luigi Chinetti, Le Mans", ((TextView) v.findViewById(R.id.tv_adresse)).getText().toString());
		assertEquals(View.GONE, v.findViewById(R.id.tv_phone).getVisibility());
		assertEquals(View.GONE, v.findViewById(R.id.btnitineraire).getVisibility());
		ArrayList<View> cam = new ArrayList<View>();
		// The camera view is found by its content description; its text holds the site's
		// coordinates.
		v.findViewsWithText(cam, "camera", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		assertTrue(((TextView) cam.get(0)).getText().toString().contains("(47.9425,0.2136)"));
	}

	@Test
	public void allocineShowsFilmsScansAndTakesAPhoto() {
		wifi(true);
		Allocine allo = Robolectric.buildActivity(Allocine.class).setup().get();
		assertEquals("Wifi Actif", ShadowToast.getTextOfLatestToast());
		WebView web = (WebView) allo.findViewById(R.id.webView);
		// The film page is given as data with a base URL, not loaded from a URL.
		String films = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(films.contains("VWaR") && films.contains("hanté de voix et de bruits d'êtres") && films.contains("Fiche complète"));
		allo.findViewById(R.id.btnScan).performClick();
		Intent scan = shadowOf(allo).getNextStartedActivity();
		assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
		assertEquals("QR_CODE_MODE", scan.getStringExtra("SCAN_MODE"));
		// A scanned URL opens the Web screen at that address.
		shadowOf(allo).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "http://citytour.example/"));
		Web page = next(allo, Web.class);
		assertEquals("http://citytour.example/", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
		allo.findViewById(R.id.btnSignal).performClick();
		Photo photo = next(allo, Photo.class);
		photo.findViewById(R.id.btnPhoto).performClick();
		Intent camera = shadowOf(photo).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// A 4 × 3 bitmap; assertSame below shows that the same object from the "data" extra is
		// displayed.
		Bitmap shot = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
		shadowOf(photo).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", shot));
		ImageView shown = (ImageView) photo.findViewById(R.id.imagePhoto);
		assertSame(shot, ((BitmapDrawable) shown.getDrawable()).getBitmap());
	}

	@Test
	public void allocineScanWithoutScannerOpensItsStorePage() {
		// With activity checking on, an intent no activity resolves makes startActivity fail; only
		// the store intent resolves, through the ResolveInfo added below.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.zxing.client.android"));
		ResolveInfo ri = new ResolveInfo();
		ri.activityInfo = new ActivityInfo();
		ri.activityInfo.packageName = "store.example";
		ri.activityInfo.name = "store.example.Details";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(store, ri);
		Allocine allo = Robolectric.buildActivity(Allocine.class).setup().get();
		allo.findViewById(R.id.btnScan).performClick();
		Intent opened = shadowOf(allo).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(store.getData(), opened.getData());
	}

	@Test
	public void puzzleLoadsAPageItsWebViewCanPlay() throws Exception {
		wifi(false);
		Puzzle puzzle = Robolectric.buildActivity(Puzzle.class).setup().get();
		assertEquals("Wifi Inactif", ShadowToast.getTextOfLatestToast());
		WebView web = (WebView) puzzle.findViewById(R.id.webView);
		String url = shadowOf(web).getLastLoadedUrl();
		assertEquals("file:///android_asset/puzzle/index.html", url);
		// The asset path is the URL with its asset prefix removed.
		InputStream in = puzzle.getAssets().open(url.substring("file:///android_asset/".length()));
		// The \A delimiter reads the whole stream as one token.
		String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		// The page must play with the settings Puzzle gives its WebView.
		assertTrue(web.getSettings().getJavaScriptEnabled() || !page.contains("<script"));
		assertTrue(page.contains("Bravo"));
	}

	@Test
	public void streetShowsThePanoramaAtTheExtrasAndCloses() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), Street.class)
				.putExtra("latitude", 48.0088).putExtra("longitude", 0.199);
		Street street = Robolectric.buildActivity(Street.class, i).setup().get();
		TextView pano = (TextView) street.getFragmentManager().findFragmentById(R.id.streetviewpanorama).getView();
		assertEquals("Street View lat/lng: (48.0088,0.199)", pano.getText().toString());
		// TextView01 must be selected once setup is done.
		assertTrue(street.findViewById(R.id.TextView01).isSelected());
		street.findViewById(R.id.btclose).performClick();
		assertTrue(street.isFinishing());
	}

	@Test
	public void galleryTapShowsThatImageLarge() {
		GalleryLoop gallery = Robolectric.buildActivity(GalleryLoop.class).setup().get();
		AdapterView<?> g = (AdapterView<?>) gallery.findViewById(R.id.gallery);
		assertEquals(7, g.getCount());
		NetworkImageView third = (NetworkImageView) g.getAdapter().getView(2, null, g);
		g.performItemClick(third, 2, 2);
		// Position 2 is the third image, hence "pic3" in the toast.
		assertEquals("pic3 selected", ShadowToast.getTextOfLatestToast());
		NetworkImageView big = (NetworkImageView) gallery.findViewById(R.id.image1);
		// The large view shows the tapped image's URL, checked non-null so that two empty URLs
		// cannot pass.
		assertEquals(third.getImageURL(), big.getImageURL());
		assertNotNull(big.getImageURL());
	}

	@Test
	public void contactIntentInsertsNameAndEmail() {
		// The factory is given the test class's loader.
		ContactIntent ci = ContactIntent.Factory.get(getClass().getClassLoader());
		Intent i = ci.getIntent();
		assertEquals(Intent.ACTION_INSERT, i.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, i.getData());
		Bundle b = new Bundle();
		// addExtras fills the bundle; putExtras then copies it onto the intent.
		ci.addExtras(b, "Guidoo", "contact@mail.example");
		i.putExtras(b);
		assertEquals("Guidoo", i.getStringExtra(ContactsContract.Intents.Insert.NAME));
		assertEquals("contact@mail.example", i.getStringExtra(ContactsContract.Intents.Insert.EMAIL));
	}
}
