/*
 * Shows a place's details in a dialog built from argument strings: the address, an optional phone,
 * web and video link, a text-to-speech reading of the description, a mode-dependent action button,
 * and a small map marking the place's coordinates. onCreateView reads the arguments, wires each
 * view and starts a text-to-speech data check. The result of that check arrives in
 * onActivityResult, which creates the Speaker that the info button uses. The instance is retained
 * across rotations, so lifecycle callbacks forward to the MapView of the latest view and release
 * the Speaker on destroy.
 */
package com.android.Guidoo;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.util.Linkify;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.UnsupportedEncodingException;
import java.text.Normalizer;
import java.util.regex.Pattern;

public class InfoDialogFragment extends DialogFragment {

	private ImageLoader mVolleyImageLoader;
	private GoogleMap mMap;
	private MapView mMapView;
	/**
	 * Place position parsed from coordGPS in onCreateView; setUpMap reads it, so it must be set
	 * before the map is set up.
	 */
	private LatLng WAYPOINT;
	/**
	 * Saved state kept from onCreate and handed to MapView.onCreate for each new view.
	 */
	private Bundle mBundle;
	final int RQS_GooglePlayServices = 1;
	String extension = null;
	String villeext = null;
	String video = null;
	private Speaker speaker1;
	/**
	 * Request code that ties the TTS data check in checkTTS to its answer in onActivityResult.
	 */
	private final int CHECK_CODE = 0x10;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Permet la conservation des données lors des rotations d'écran !
		setRetainInstance(true);
		// savedInstanceState peut être null si la Map n'a jamais été créée !
		mBundle = savedInstanceState;
		super.onCreate(savedInstanceState);
	}

	private void checkTTS() {
		// Vérifie que les données de synthèse vocale sont installées ;
		// le résultat arrive dans onActivityResult.
		Intent check = new Intent();
		check.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
		startActivityForResult(check, CHECK_CODE);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The check runs on every new view, so after a rotation a fresh result replaces the
		// Speaker in onActivityResult.
		checkTTS();
		AppController app = (AppController) getActivity().getApplication();
		mVolleyImageLoader = app.getVolleyImageLoader();
		View v = inflater.inflate(R.layout.dialog_layout, container, false);

		// récupération des paramètres
		Bundle bundle = this.getArguments();
		// Every string read here is dereferenced below through equals, contains or split, so the
		// caller must supply non-null values; an empty phone, web or video turns that feature off.
		final String nom = bundle.getString("nom");
		final String adresse = bundle.getString("adresse");
		final String web = bundle.getString("web");
		String coordGPS = bundle.getString("coordGPS");
		String logobis = bundle.getString("logo");
		final String phone = bundle.getString("phone");
		final String descriptif = bundle.getString("descriptif");
		final String mode = bundle.getString("mode");
		villeext = bundle.getString("ville");
		extension = bundle.getString("extension");
		video = bundle.getString("video");
		// coordGPS is "lat,lng", e.g. "48.85,2.35" gives lat 48.85 and lng 2.35; with limit 2 any
		// extra comma stays in the second part and parseDouble throws, and a missing comma leaves
		// only one element.
		String[] latlngStr = coordGPS.split(",", 2);
		double lat = Double.parseDouble(latlngStr[0]);
		double lng = Double.parseDouble(latlngStr[1]);
		WAYPOINT = new LatLng(lat, lng);
		getDialog().setTitle(nom);

		NetworkImageView logo;
		logo = (NetworkImageView) v.findViewById(R.id.logoinfo);
		if (!(video.equals(""))) {
			logo.setImageUrl(logobis, mVolleyImageLoader);
			logo.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Uri uri = Uri.parse(video);
					Intent vlcIntent = new Intent(Intent.ACTION_VIEW);
					vlcIntent.setDataAndType(uri, "video/*");
					startActivity(vlcIntent);
				}
			});
		}
		TextView tv = (TextView) v.findViewById(R.id.tv_adresse);
		tv.setText(adresse);
		// A non-empty phone shows the number as a tappable link; ACTION_CALL places the call
		// directly, which needs the CALL_PHONE permission. Otherwise both the label and the number
		// are hidden.
		if (!(phone.equals(""))) {
			View hidevis3 = (View) v.findViewById(R.id.tv_phone);
			hidevis3.setVisibility(View.VISIBLE);
			TextView tv1 = (TextView) v.findViewById(R.id.tv_phone);
			tv1.setText(phone);
			tv1.setTextColor(Color.BLUE);
			tv1.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Uri call = Uri.parse("tel://" + phone);
					Intent intent3 = new Intent(Intent.ACTION_CALL);
					intent3.setData(call);
					startActivity(intent3);

				}

			});
		} else {
			View hidevis1 = (View) v.findViewById(R.id.phone);
			hidevis1.setVisibility(View.GONE);
			View hidevis2 = (View) v.findViewById(R.id.tv_phone);
			hidevis2.setVisibility(View.GONE);
		}

		// With a web address the button opens the Web activity with the address in the WEB extra;
		// without one it is hidden.
		if (!(web.equals(""))) {
			View hidevis3 = (View) v.findViewById(R.id.btnprogrammation);
			hidevis3.setVisibility(View.VISIBLE);
			Button btweb = (Button) v.findViewById(R.id.btnprogrammation);
			btweb.setText("Agenda...");
			btweb.setTextColor(Color.BLUE);
			btweb.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent intent2 = new Intent(getActivity(), Web.class);
					intent2.putExtra("WEB", web);
					startActivity(intent2);
				}
			});
		} else {
			View hidevis3 = (View) v.findViewById(R.id.btnprogrammation);
			hidevis3.setVisibility(View.GONE);
		}

		Button btinfo = (Button) v.findViewById(R.id.btninfo);
		btinfo.setText("Visite Info!");
		btinfo.setTextColor(Color.BLUE);
		btinfo.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// speaker1 stays null until the TTS check passes, so taps before then, or when
				// voice data is missing, do nothing; otherwise the title is spoken, then a pause,
				// then the description.
				if (speaker1 != null) {
					speaker1.allow(true);
					speaker1.speak("Visite Info!");
					speaker1.pause(1200);
					speaker1.speak(descriptif);
				}
			}
		});

		// Branches are tried in order and use contains, so a mode holding several keywords takes
		// the first match, e.g. "intent-audio" gets "Visiter !"; any other mode hides the button.
		if (mode.contains("intent")) {
			View hidevis5 = (View) v.findViewById(R.id.btnitineraire);
			hidevis5.setVisibility(View.VISIBLE);
			Button btitineraire = (Button) v.findViewById(R.id.btnitineraire);
			btitineraire.setText("Visiter !");
			btitineraire.setTextColor(Color.BLUE);
			btitineraire.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent intent20 = new Intent(getActivity(), baladegate.class);
					intent20.putExtra("ville", villeext);
					intent20.putExtra("extension", extension);
					intent20.putExtra("mode", mode);
					intent20.putExtra("descriptif", descriptif);
					intent20.putExtra("titre", nom);
					startActivity(intent20);
				}
			});
		} else if (mode.contains("audio")) {
			View hidevis5 = (View) v.findViewById(R.id.btnitineraire);
			hidevis5.setVisibility(View.VISIBLE);
			Button btitineraire = (Button) v.findViewById(R.id.btnitineraire);
			btitineraire.setText("Ecouter !");
			btitineraire.setTextColor(Color.BLUE);
			btitineraire.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Accents in the city are stripped so accented letters become their base
					// letters in the path, e.g. city "Orléans" and extension "a.mp3" give
					// .../Orleans/audio/a.mp3, opened by any player for audio/mp3.
					String urlaudio = "http://guide-audio.example/"+removeAccent(villeext)+"/audio/"+extension;
					Intent i1 = new Intent(Intent.ACTION_VIEW);
					i1.setDataAndType(Uri.parse(urlaudio), "audio/mp3");
					startActivity(i1);
				}
			});
		} else if (mode.contains("guidemp3")) {
			View hidevis5 = (View) v.findViewById(R.id.btnitineraire);
			hidevis5.setVisibility(View.VISIBLE);
			Button btitineraire = (Button) v.findViewById(R.id.btnitineraire);
			btitineraire.setText("Démarrer !");
			btitineraire.setTextColor(Color.BLUE);
			btitineraire.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					
					// Same extras as the intent branch, handed to Interpretation instead of
					// baladegate.
					Intent intent20 = new Intent(getActivity(), Interpretation.class);
					intent20.putExtra("mode", mode);
					intent20.putExtra("ville", villeext);
					intent20.putExtra("extension", extension);
					intent20.putExtra("descriptif", descriptif);
					intent20.putExtra("titre", nom);
					startActivity(intent20);
				}
			});	
		} 
		else {
			View hidevis4 = (View) v.findViewById(R.id.btnitineraire);
			hidevis4.setVisibility(View.GONE);
		}
		// Initialisation de la Map
		MapsInitializer.initialize(getActivity());
		mMapView = (MapView) v.findViewById(R.id.mapView);
		mMapView.onCreate(mBundle);
		mMapView.setClickable(false);

		setUpMapIfNeeded(v);
		return v;
	}

	@Override
	public void onDestroyView() {
		// Ne pas appeler dismiss quand l'on souhaite préserver le Fragment
		if (getDialog() != null && getRetainInstance())
			getDialog().setDismissMessage(null);
		// the map belongs to this view: the next view's MapView gets its own
		mMap = null;
		super.onDestroyView();
	}

	/**
	 * getMap can return null when the map is not available yet, and then no marker is drawn;
	 * because onDestroyView clears mMap, each new view gets its own marker.
	 */
	private void setUpMapIfNeeded(View v) {
		// On vérifie si la map à déjà été initialisée.
		if (mMap == null) {
			mMap = ((MapView) v.findViewById(R.id.mapView)).getMap();

			// Check de l'initialisation...
			if (mMap != null) {
				setUpMap();
			}
		}
	}

	/**
	 * Adds a green marker at WAYPOINT and centers the camera on it at zoom level 13, so WAYPOINT
	 * must already be parsed.
	 */
	private void setUpMap() {
		mMap.addMarker(new MarkerOptions().position(WAYPOINT).icon(
				BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
		mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(	WAYPOINT, 13));
	}

	/**
	 * Re-reads text whose UTF-8 bytes were decoded as ISO-8859-1: "Ã©" turns back into bytes C3 A9
	 * and decodes to "é". Returns null if either charset is unsupported.
	 */
	public static String convertToISO(String s) {
		String news = null;
		try {
			news = new String(s.getBytes("ISO-8859-1"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return news;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CHECK_CODE) {
			if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
				// Le service peut s'exécuter !
				if (speaker1 != null) {
					// The previous Speaker is released before it is replaced, so repeated checks
					// after rotations keep only one Speaker.
					speaker1.destroy();
				}
				speaker1 = new Speaker(getActivity());
			} else {
				// Il manque les fichiers
				Intent install = new Intent();
				install.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
				startActivity(install);
			}
		}
	}

	/**
	 * MapView needs its host's lifecycle forwarded; these calls reach the MapView of the latest
	 * view.
	 */
	@Override
	public void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();

	}

	@Override
	public void onDestroy() {
		// Runs once, when the retained fragment really ends, releasing the map and the Speaker.
		mMapView.onDestroy();
		if (speaker1 != null) {
			speaker1.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Scales b to the size of s and draws it over s on a new ARGB_8888 bitmap, e.g. b 100x50 and s
	 * 200x200 give a 200x200 result with b stretched over all of s.
	 */
	public Bitmap combineImages(Bitmap b, Bitmap s) {
		Bitmap rs = Bitmap.createScaledBitmap(b, s.getWidth(), s.getHeight(),
				true);
		Bitmap cs = Bitmap.createBitmap(rs.getWidth(), rs.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas comboImage = new Canvas(cs);

		comboImage.drawBitmap(s, 0f, 0f, null);
		comboImage.drawBitmap(rs, 0f, 0f, null);

		// createScaledBitmap returns b itself when the size already matches, so only a new scaled
		// copy is recycled, and only after it has been drawn.
		if (rs != null && rs != b) {
			rs.recycle();
		}
		Runtime.getRuntime().gc();
		return cs;
	}

	/**
	 * A BitmapDrawable yields its own bitmap; any other drawable is painted onto a new bitmap of
	 * its intrinsic size.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap = null;
		if (drawable instanceof BitmapDrawable) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
			return bitmapDrawable.getBitmap();
		}
		int width = drawable.getIntrinsicWidth();
		// Drawables without an intrinsic size report -1, as a color drawable does; clamping to 1
		// gives a 1x1 bitmap instead of a createBitmap failure.
		if (width <= 0) {
			width = 1;
		}
		int height = drawable.getIntrinsicHeight();
		if (height <= 0) {
			height = 1;
		}
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		int[] location = new int[2];

		p = new Point();
		p.x = location[0];
		p.y = location[1];
	}

	private Point p;
	private final int SHORT_DURATION = 1200; // 1.2 seconds
	private final int LONG_DURATION = 5000;

	/**
	 * Opens a popup over the activity showing txt, as wide as the display and as tall as the
	 * display minus the status bar: e.g. a 1080x1920 display whose visible frame starts at 63
	 * gives 1080x1857.
	 */
	private void showPopup(final Activity context, Point p, final String txt) {
		int popupWidth = 0;
		int popupHeight = 0;
		Rect rectgle = new Rect();
		Window window = getActivity().getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
		int StatusBarHeight = rectgle.top;
		int contentViewTop = window.findViewById(Window.ID_ANDROID_CONTENT)
				.getTop();
		int i = contentViewTop - StatusBarHeight;
		Display display = ((WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay();
		popupWidth = display.getWidth();
		popupHeight = display.getHeight() - StatusBarHeight;
		// Inflate the activity_liseuse layout
		LinearLayout viewGroup = (LinearLayout) context
				.findViewById(R.id.popupLinearLayout);

		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// With a non-null viewGroup, inflate attaches the layout to it and returns viewGroup
		// itself, so the later findViewById calls search that parent.
		View layout = layoutInflater.inflate(R.layout.activity_liseuse,
				viewGroup);
		final PopupWindow popup = new PopupWindow(context);
		popup.setContentView(layout);
		popup.setWidth(popupWidth);
		popup.setHeight(popupHeight);
		popup.setFocusable(true);
		popup.setAnimationStyle(R.style.PopupWindowAnimation);
		// Some offset to align the popup a bit to the right, and a bit down,
		// relative to the given point.
		int OFFSET_X = 30;
		int OFFSET_Y = 30;
		popup.setBackgroundDrawable(new BitmapDrawable());
		// The popup is placed 30 px right of and below p.
		popup.showAtLocation(layout, Gravity.NO_GRAVITY, p.x + OFFSET_X, p.y
				+ OFFSET_Y);
		final TextView liseuse = (TextView) layout.findViewById(R.id.textdesc);
		liseuse.setText(txt);
		Pattern pattern = Pattern.compile("bateau-lavoir");
		// Each occurrence of "bateau-lavoir" becomes a link whose URL is the documentation prefix
		// followed by the matched text.
		Linkify.addLinks(liseuse, pattern, "http://guide-audio.example/documentation/");
		Button close = (Button) layout.findViewById(R.id.close);
		// Set a click listener for the popup window close button
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		});

		ZoomControls zoom = (ZoomControls) layout
				.findViewById(R.id.zoomControls1);
		// Each zoom button reads the text's current size and sets it 2 larger or smaller.
		zoom.setOnZoomInClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				double taille = liseuse.getTextSize();
				taille = taille + 2;
				liseuse.setTextSize((float) taille);
			}
		});
		zoom.setOnZoomOutClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				double taille = liseuse.getTextSize();
				taille = taille - 2;
				liseuse.setTextSize((float) taille);
			}
		});
	}

	/**
	 * Decomposes accented letters (NFD) and drops the combining marks U+0300 to U+036F: "é"
	 * becomes "e" plus U+0301, then "e". Letters with no decomposition, such as "ø", are kept.
	 */
	public static String removeAccent(String source) {
		return Normalizer.normalize(source, Normalizer.Form.NFD).replaceAll(
				"[\u0300-\u036F]", "");
	}
}
