/*
 * Shows the user's position on a map, loads weather data and a list of nearby places from a web
 * service, and lets the user pick a place and open one of three follow-up screens for it. onCreate
 * takes a position reading, sets up the map and starts JSONWeatherTask. Its onPostExecute stores
 * the city, temperature and icon, then calls makeJsonArrayRequest, whose Volley callback refills
 * the four parallel place lists and sets verif. Each drag of the sliding drawer ends in
 * onScrollEnded, which redraws the circle and markers and picks one of four panel layouts. The
 * spinner and the speech result start new requests with another radius.
 */
package com.android.Guidoo;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SlidingDrawer;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class ici_old extends FragmentActivity {
	private GoogleMap myMap;
	private SupportMapFragment myMapFragment;
	/**
	 * Position read once in onCreate. It is the centre of the circle and bounds drawn in
	 * onScrollEnded, and the centre makeJsonArrayRequest falls back to when no new reading is
	 * available. Past onCreate's early return it is never null.
	 */
	private LatLng WAYPOINT;
	FrameLayout frameLayout;
	/**
	 * index1 is the position, in the parallel lists, of the place whose marker was clicked last;
	 * it stays 0 until a click. Button listeners read it when they are clicked, not when they are
	 * attached, so they follow the latest marker click.
	 */
	int index, index1;
	private SlidingDrawer slidingDrawer1;
	Animation animationUp;
	private Button btn1, btn2, btn3;
	private String iconweather;
	private TextView cityText;
	private TextView temp;
	private TextView tv;
	private Bitmap wegoo;
	private int width;
	private int height;
	private LatLngBounds latlngBounds;
	private final int REQ_CODE_SPEECH_INPUT = 100;
	/**
	 * Each entry has the form "<number> Km": the spinner listeners split on the first space and
	 * parse the part before it. MyAdapter reads spinnerSubs and total_images at the same position,
	 * so both must hold at least as many entries as this array.
	 */
	String[] spinnerValues = { "25 Km", "50 Km", "100 Km", "200 Km" };
	String[] spinnerSubs = { "Style ballade", "Style Speed", "Style Racing",
			"Style Accro" };
	int[] total_images = { R.drawable.pins, R.drawable.pins, R.drawable.pins,
			R.drawable.pins, R.drawable.pins };
	/**
	 * Text of the current radius in kilometres, in one of three forms: "50 Km" from the spinner,
	 * "50" from speech, or "50.0" written by onResponse. onScrollEnded splits on the first space
	 * and parses the first part, which yields 50.0 for all three.
	 */
	private String radius = "25 Km";
	/**
	 * Radius in kilometres. The first request, from the weather task, uses this 25.0;
	 * onScrollEnded later overwrites it from radius.
	 */
	double radiusfloat = 25.00;
	final int RQS_GooglePlayServices = 1;
	String name = null;
	String coordGPS = null;
	private String nameUTF8;
	/**
	 * These category fields keep the values of the last element parsed in onResponse; each
	 * element's values are joined into its "modele" string before the next element replaces them.
	 */
	String MUST;
	String CULTIVER;
	String DISTRAIRE;
	String RESTAURER;
	String BALADER;
	String PRATIQUE;
	/**
	 * Read by the display code as kelvins: it shows Math.round(temperature - 273.15), so 288.4
	 * becomes 15.25 and then "15°C".
	 */
	private float temperature;
	/**
	 * A single space means no marker has been chosen yet. The branch tests in onScrollEnded
	 * compare with " " exactly, so an empty string would count as a chosen place.
	 */
	private String selected = " ";
	private String modeling = " ";
	/**
	 * City name from the weather answer. It keeps the single-space default when the answer carries
	 * no city.
	 */
	String Ville = " ";
	private boolean loop = false;
	/**
	 * Set true by the first place answer when a listed place differs from Ville, and reset to
	 * false by each marker click. Together with selected it decides the first two panel layouts in
	 * onScrollEnded.
	 */
	private boolean verif = false;
	/**
	 * Created only in onCreate's else branch. Every response path of makeJsonArrayRequest
	 * dismisses it (success, JSON error and network error), and onResponse reads isShowing to tell
	 * the first answer from later ones.
	 */
	private ProgressDialog progressDialog;
	/**
	 * tabname, tabmodele, tabgps and tabagenda are parallel lists: entry i of each describes the
	 * same place. onResponse refills all four in one pass, so an index taken from one list is used
	 * on the others.
	 */
	private final ArrayList<String> tabname = new ArrayList<String>();
	private final ArrayList<String> tabmodele = new ArrayList<String>();
	private final ArrayList<LatLng> tabgps = new ArrayList<LatLng>();
	private final ArrayList<String> tabagenda = new ArrayList<String>();
	private String mPlaceTypeName[] = null;
	private static String TAG = ici_old.class.getSimpleName();
	/**
	 * Static, so it is shared by every instance of this activity; getLocation writes each
	 * reading's latitude and longitude into it.
	 */
	static WeatherCoord WCoord = new WeatherCoord();
	static ListCommune LCommune = new ListCommune();

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ici);
		// ==============================RECUP de la postion GPS de
		// l'utilisateur===========================================
		// Ajout d'une barre de menu
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			ActionBar actionBar = getActionBar();
			actionBar.setDisplayHomeAsUpEnabled(false);
			actionBar.setBackgroundDrawable(new ColorDrawable(Color
					.parseColor("#FFFFFF")));

		}

		// Null when no fix is available: the settings alert has been shown and the screen stops here.
		WAYPOINT = getLocation();
		if (WAYPOINT == null) return;

		// =================================================GOOGLE
		// MAps==============================================
		myMapFragment = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map);
		// On a new instance the field still holds its default null here, so the map is set up once
		// per onCreate. The two marker bitmaps are looked up by resource name; wegoo is kept for
		// the place markers drawn later.
		if (myMap == null) {
			Resources res = getResources();
			int resID = res.getIdentifier("ici", "drawable", getPackageName());
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resID);

			int resID1 = res.getIdentifier("wegoobis", "drawable",
					getPackageName());
			wegoo = BitmapFactory.decodeResource(getResources(), resID1);
			myMap = myMapFragment.getMap();
			myMap.getUiSettings().setCompassEnabled(true);
			myMap.getUiSettings().setMapToolbarEnabled(false);
			myMap.getUiSettings().setMyLocationButtonEnabled(false);
			myMap.setMyLocationEnabled(false);
			myMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
			// A flat marker lies on the map surface and turns with the map. Zoom level 10 gives
			// the view shown until the first drawer drag fits the camera to the radius.
			myMap.addMarker(new MarkerOptions().position(WAYPOINT).flat(true)
					.icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
			myMap.moveCamera(CameraUpdateFactory.newLatLngZoom(WAYPOINT, 10));

		}

		// ==============================================Weather ===============
		String city = "Paris,FR";
		final Animation myAnimTranslate = AnimationUtils.loadAnimation(ici_old.this,
				R.anim.anim_translate);
		final Animation myAnimScale = AnimationUtils.loadAnimation(ici_old.this,
				R.anim.anim_scale);
		final Animation myAnim = AnimationUtils.loadAnimation(ici_old.this,
				R.anim.tweenanim);

		cityText = (TextView) findViewById(R.id.cityText);
		temp = (TextView) findViewById(R.id.temp);

		final ImageView iconView = (ImageView) findViewById(R.id.condIcon);

		tv = (TextView) findViewById(R.id.tv1);
		tv.setTypeface(tv.getTypeface(), Typeface.BOLD_ITALIC);

		// doInBackground runs off the main thread. onPostExecute runs back on it and is the point
		// where the place request starts.
		JSONWeatherTask task = new JSONWeatherTask();

		if (task.execute(new String[] { city }) == null) {
			String str = "Problème de connexion réseau...\n réessayer ultérieurement !";
			Toast.makeText(this, str, Toast.LENGTH_SHORT)
					.show();
		} else {

			// The dialog stays up until a callback of the place request dismisses it. While it is
			// showing, onResponse treats the answer as the first one.
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getResources().getString(
					R.string.collecte));
			progressDialog.show();

			// Shared by onScrollStarted and onScrollStarted1, so both play the same animation.
			animationUp = AnimationUtils.loadAnimation(ici_old.this,
					R.anim.layout_up_animation);
			// Affiche la liste des commune par liste deroulny
			slidingDrawer1 = (SlidingDrawer) findViewById(R.id.drawer);
			// All the panel logic runs in onScrollEnded, that is at the end of each drag of the
			// drawer. Until the first place answer has arrived, the lists it draws from are empty.
			slidingDrawer1
					.setOnDrawerScrollListener(new SlidingDrawer.OnDrawerScrollListener() {
						public void onScrollClose() {
						}

						public void onScrollOpen() {
							slidingDrawer1.open();
						}

						@Override
						public void onScrollStarted() {
							slidingDrawer1.startAnimation(animationUp);
						}

						@Override
						public void onScrollEnded() {
							// Removes every marker and circle, including the position marker added
							// in onCreate, which this method does not add back. Markers from the
							// previous drag are not duplicated.
							myMap.clear();
							getSreenDimanstions();
							String[] arr;
							// "50 Km" splits into "50" and "Km" and gives 50.0. A value without a
							// space, such as "50.0", stays one piece and parses the same way.
							arr = (radius.split(" ", 2));
							radiusfloat = Double.parseDouble(arr[0]);
							// One degree of latitude is taken as 111325 m, so 25 km gives 25000 /
							// 111325 ≈ 0.2246°. A degree of longitude shrinks by cos(latitude); at
							// 45° (cos ≈ 0.7071) the longitude span becomes ≈ 0.3176°. The box
							// therefore encloses the circle.
							double latspan = ((radiusfloat * 1000) / 111325.0);
							double longspan = (((radiusfloat * 1000) / 111325.0) * (1 / Math
									.cos(Math.toRadians(WAYPOINT.latitude))));
							LatLngBounds bounds = new LatLngBounds(new LatLng(
									WAYPOINT.latitude - latspan,
									WAYPOINT.longitude - longspan), new LatLng(
									WAYPOINT.latitude + latspan,
									WAYPOINT.longitude + longspan));

							// Padding 0 fits the box edge to edge into the map view.
							myMap.moveCamera(CameraUpdateFactory
									.newLatLngBounds(bounds, 0));
							// Radius is in metres (km × 1000); the fill's alpha of 20 out of 255
							// keeps the map visible beneath the circle.
							CircleOptions circleOptions = new CircleOptions()
									.center(WAYPOINT)
									.radius(radiusfloat * 1000)
									.fillColor(Color.argb(20, 255, 0, 50))
									.strokeColor(Color.RED).strokeWidth(2);
							Circle cir = myMap.addCircle(circleOptions);
							cir.setVisible(true);

							// Action d'afficher les GPS par rapport au
							// cercle...
							for (int i = 0; i < tabname.size(); i++) {
								myMap.addMarker(new MarkerOptions()
										.position(tabgps.get(i))
										.title(tabname.get(i))
										.flat(true)
										.snippet(
												(ici_old.this.getResources()
														.getString(R.string.acces)))
										.icon(BitmapDescriptorFactory
												.fromBitmap(wegoo)));
							}
							// Returning null from getInfoWindow keeps the default frame, and
							// getInfoContents supplies only the inner view, inflated anew for each
							// marker shown.
							myMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
								// Use default InfoWindow frame
								@Override
								public View getInfoWindow(Marker arg0) {
									return null;
								}

								// Customize InfoWindow contents
								@Override
								public View getInfoContents(Marker marker) {
									View v = getLayoutInflater().inflate(
											R.layout.info_window_layout, null);
									TextView note = ((TextView) v
											.findViewById(R.id.note));
									note.setText(marker.getTitle());
									TextView snippet = ((TextView) v
											.findViewById(R.id.snippet));
									snippet.setText(marker.getSnippet());
									return v;
								}
							});

							myMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

								@Override
								public void onInfoWindowClick(Marker marker) {
									// Every entry is compared with the title. With two places of
									// the same name, each match runs in turn, and the last one's
									// index and values remain.
									for (int i = 0; i < tabname.size(); i++) {
										if (marker.getTitle().equals(tabname.get(i))) {
											onScrollStarted1();
											verif = false;
											index1 = i;
											cityText = (TextView) findViewById(R.id.cityText);
											cityText.setText(tabname.get(i));
											selected = tabname.get(i);
											modeling = tabmodele.get(i);
											// The chosen name and coordinates go to Commune's
											// static setters, so they outlive this listener.
											Commune.setVille(selected);
											Commune.setLat(tabgps.get(i).latitude);
											Commune.setLon(tabgps.get(i).longitude);
											temp = (TextView) findViewById(R.id.temp);
											// The temperature shown is the one from the weather
											// task, not a value for the clicked place: 293.15
											// becomes "20°C".
											temp.setText(Math
													.round(temperature - 273.15)
													+ "°C");
											temp.setTextSize(50);
											AssetManager am = getAssets();

											InputStream inputStream = null;
											try {
												// The icon code from the weather answer names a PNG
												// under the assets folder. When the file cannot be
												// opened the IOException is caught and the previous
												// icon stays.
												inputStream = am
														.open("openweather/"
																+ iconweather
																+ ".png");
												Bitmap bitmap = BitmapFactory
														.decodeStream(inputStream);
												ImageView condIcon = (ImageView) findViewById(R.id.condIcon);
												condIcon.setImageBitmap(bitmap);
											} catch (IOException e) {
												e.printStackTrace();
											} finally {
												if (inputStream != null) {
													try {
														inputStream.close();
													} catch (IOException e) {
														e.printStackTrace();
													}
												}
											}

											tv = (TextView) findViewById(R.id.tv1);
											tv.setTypeface(tv.getTypeface(),
													Typeface.BOLD_ITALIC);
											tv.setText(getResources().getString(
													R.string.hello));
											View view2 = findViewById(R.id.btnacces);
											view2.setVisibility(View.GONE);

											View micro = findViewById(R.id.btnmicro);
											micro.setVisibility(View.GONE);

											View spin = findViewById(R.id.spinner1);
											spin.setVisibility(View.GONE);

											View btnC = findViewById(R.id.btnCulture);
											btnC.setVisibility(View.VISIBLE);
											View btnV = findViewById(R.id.btnVisites);
											btnV.setVisibility(View.VISIBLE);

											View btnR = findViewById(R.id.btnExtra);
											btnR.setVisibility(View.VISIBLE);
											btn1 = (Button) findViewById(R.id.btnCulture);
											btn2 = (Button) findViewById(R.id.btnVisites);
											btn3 = (Button) findViewById(R.id.btnExtra);
											btn1 = (Button) findViewById(R.id.btnCulture);
											btn2 = (Button) findViewById(R.id.btnVisites);
											btn3 = (Button) findViewById(R.id.btnExtra);

											btn1.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(
														final View clickedView) {
													// NEW_TASK together with CLEAR_TASK starts the
													// screen in a cleared task, so Back does not return
													// to this activity.
													Intent UnderRain = new Intent(
															ici_old.this,
															UnderRain1.class);
													UnderRain
															.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
																	| Intent.FLAG_ACTIVITY_CLEAR_TASK);
													UnderRain.putExtra("ville",
															tabname.get(index1));
													UnderRain
															.putExtra(
																	"modele",
																	tabmodele
																			.get(index1));
													// The coordinates are sent as LatLng.toString()
													// text, not as two numbers, so the receiving screen
													// must parse that text form.
													UnderRain.putExtra("coordgps", tabgps.get(index1).toString());
													UnderRain.putExtra("agenda", tabagenda.get(index1));
													startActivity(UnderRain);
												}
											});
											btn2.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(
														final View clickedView) {
													Intent DataConstruction = new Intent(
															ici_old.this,
															DataConstruction.class);
													DataConstruction
															.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
																	| Intent.FLAG_ACTIVITY_CLEAR_TASK);
													startActivity(DataConstruction);
												}
											});
											btn3.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(
														final View clickedView) {

													Intent speaktotext = new Intent(
															ici_old.this,
															speaktotext.class);
													speaktotext
															.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
																	| Intent.FLAG_ACTIVITY_CLEAR_TASK);
													speaktotext.putExtra("ville", tabname.get(index1));
													startActivity(speaktotext);
												}
											});
											btn1.setText(tabname.get(i)
													+ " "
													+ getResources().getString(
															R.string.pluie));
											btn2.setText(tabname.get(i)
													+ " "
													+ getResources().getString(
															R.string.soleil));
											btn3.setText(tabname.get(i)
													+ " "
													+ getResources().getString(
															R.string.experience));
										}
										// Shows the filled panel; open() does not call the scroll
										// listener, whose branches would hide the three buttons.
										slidingDrawer1.open();
									}
								}
							});
							// Logs the position of Ville within the list's text form; -1 means the
							// name does not occur.
							Log.v("mot",
									String.valueOf(tabname.toString().indexOf(
											Ville)));
							Log.v("selected",
									String.valueOf(!selected.equals("")));

							// First layout: an answer listed a place other than Ville and no
							// marker has been chosen. It shows Ville's weather and the three
							// buttons.
							if (verif && selected.equals(" ")) {

								TableLayout table = (TableLayout) findViewById(R.id.TableLayout10);
								table.setBackgroundResource(R.drawable.dedos);

								cityText = (TextView) findViewById(R.id.cityText);
								cityText.setText(Ville);
								temp = (TextView) findViewById(R.id.temp);
								temp.setText(Math.round(temperature - 273.15)
										+ "°C");
								temp.setTextSize(50);

								AssetManager am = getAssets();

								InputStream inputStream = null;
								try {
									inputStream = am.open("openweather/"
											+ iconweather + ".png");
									Bitmap bitmap = BitmapFactory
											.decodeStream(inputStream);
									ImageView condIcon = (ImageView) findViewById(R.id.condIcon);
									condIcon.setImageBitmap(bitmap);
								} catch (IOException e) {
									e.printStackTrace();
								} finally {
									if (inputStream != null) {
										try {
											inputStream.close();
										} catch (IOException e) {
											e.printStackTrace();
										}
									}
								}

								tv = (TextView) findViewById(R.id.tv1);
								tv.setTypeface(tv.getTypeface(),
										Typeface.BOLD_ITALIC);
								tv.setText(getResources().getString(
										R.string.hello));

								View view2 = findViewById(R.id.btnacces);
								view2.setVisibility(View.GONE);

								View micro = findViewById(R.id.btnmicro);
								micro.setVisibility(View.GONE);

								View spin = findViewById(R.id.spinner1);
								spin.setVisibility(View.GONE);

								View btnR = findViewById(R.id.btnExtra);
								btnR.setVisibility(View.VISIBLE);
								View btnC = findViewById(R.id.btnCulture);
								btnC.setVisibility(View.VISIBLE);
								View btnV = findViewById(R.id.btnVisites);
								btnV.setVisibility(View.VISIBLE);
								btn1 = (Button) findViewById(R.id.btnCulture);
								btn2 = (Button) findViewById(R.id.btnVisites);
								btn3 = (Button) findViewById(R.id.btnExtra);
								btn1 = (Button) findViewById(R.id.btnCulture);
								btn2 = (Button) findViewById(R.id.btnVisites);
								btn3 = (Button) findViewById(R.id.btnExtra);

								btn1.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(final View clickedView) {
										// Ville's own entry of the lists; a city not listed has none.
										int villeIndex = tabname.indexOf(Ville);
										if (villeIndex < 0)
											return;
										// The extras come from Ville's own entry of the parallel
										// lists, looked up at click time.
										Intent UnderRain = new Intent(
												ici_old.this, UnderRain1.class);
										UnderRain
												.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
														| Intent.FLAG_ACTIVITY_CLEAR_TASK);
										UnderRain.putExtra("ville", Ville);
										UnderRain.putExtra("modele",
												tabmodele.get(villeIndex));
										UnderRain.putExtra("coordgps", tabgps.get(villeIndex).toString());
										UnderRain.putExtra("agenda", tabagenda.get(villeIndex));
										startActivity(UnderRain);
									}
								});
								btn2.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(final View clickedView) {
										Intent DataConstruction = new Intent(
												ici_old.this,
												DataConstruction.class);
										DataConstruction
												.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
														| Intent.FLAG_ACTIVITY_CLEAR_TASK);
										startActivity(DataConstruction);

									}
								});
								btn3.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(final View clickedView) {

										Intent speaktotext1 = new Intent(
												ici_old.this,
												speaktotext.class);
										speaktotext1
												.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
														| Intent.FLAG_ACTIVITY_CLEAR_TASK);
										speaktotext1.putExtra("ville", Ville);
										startActivity(speaktotext1);
									}
								});

								btn1.setText(Ville
										+ " "
										+ getResources().getString(
												R.string.pluie));
								btn2.setText(Ville
										+ " "
										+ getResources().getString(
												R.string.soleil));
								btn3.setText(Ville
										+ " "
										+ getResources().getString(
												R.string.experience));

							} else if (!verif && !selected.equals(" ")) {
								TableLayout table = (TableLayout) findViewById(R.id.TableLayout10);
								table.setBackgroundResource(R.drawable.dedos);
								tv = (TextView) findViewById(R.id.tv1);
								tv.setTypeface(tv.getTypeface(),
										Typeface.BOLD_ITALIC);
								tv.setText(Ville
										+ " "
										+ getResources().getString(
												R.string.reponseici));

								View view2 = findViewById(R.id.btnacces);
								view2.setVisibility(View.GONE);

								View view3 = findViewById(R.id.btnacces);
								view3.setVisibility(View.GONE);

								View btnC = findViewById(R.id.btnCulture);
								btnC.setVisibility(View.GONE);
								View btnV = findViewById(R.id.btnVisites);
								btnV.setVisibility(View.GONE);
								View btnR = findViewById(R.id.btnExtra);
								btnR.setVisibility(View.GONE);

								Button Voice = (Button) findViewById(R.id.btnmicro);
								Voice.setVisibility(View.VISIBLE);
								Voice.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										promptSpeechInput();

									}
								});

								Spinner spinner = (Spinner) findViewById(R.id.spinner1);
								spinner.setVisibility(View.VISIBLE);
								if (spinner.getAdapter() == null)
									spinner.setAdapter(new MyAdapter(
											getApplicationContext(),
											R.layout.custom_spinner, spinnerValues));

								// A spinner reports its initial selection once laid out. Attaching
								// this listener therefore issues a request for the first value, 25
								// km, without user action. The adapter is set only once: a new one
								// would report "25 Km" again and undo the radius picked.
								spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
									@Override
									public void onItemSelected(
											AdapterView<?> parent, View view,
											int pos, long id) {
										// The item text, for example "100 Km", becomes the new
										// radius; parsing gives 100.0, which is sent as the
										// distance.
										radius = parent.getItemAtPosition(pos)
												.toString();
										double radiusdouble;
										String[] arr;
										arr = (radius.split(" ", 2));
										radiusdouble = Double
												.parseDouble(arr[0]);
										makeJsonArrayRequest(radiusdouble);
									}

									@Override
									public void onNothingSelected(
											AdapterView<?> arg0) {
									}
								});
							} else if ((tabname.indexOf(Ville)) >= 0) {
								TableLayout table = (TableLayout) findViewById(R.id.TableLayout10);
								table.setBackgroundResource(R.drawable.dedos);

								tv = (TextView) findViewById(R.id.tv1);
								tv.setTypeface(tv.getTypeface(),
										Typeface.BOLD_ITALIC);
								tv.setText(Ville
										+ " "
										+ getResources().getString(
												R.string.reponseiciok));
								temp = (TextView) findViewById(R.id.temp);
								temp.setText(Math.round(temperature - 273.15)
										+ "°C");
								temp.setTextSize(50);
								View btnC = findViewById(R.id.btnCulture);
								btnC.setVisibility(View.GONE);
								View btnV = findViewById(R.id.btnVisites);
								btnV.setVisibility(View.GONE);
								View btnR = findViewById(R.id.btnExtra);
								btnR.setVisibility(View.GONE);
								View view2 = findViewById(R.id.btnacces);
								view2.setVisibility(View.VISIBLE);
								Button acc = (Button) findViewById(R.id.btnacces);
								acc.setText(getResources()
										.getString(R.string.acces));
								acc.setTextColor(Color.BLUE);
								acc.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// The index is looked up again when the button is clicked,
										// because the lists may have been refilled since this
										// layout was chosen.
										int villeIndex = tabname.indexOf(Ville);
										Intent UnderRain = new Intent(
												ici_old.this, UnderRain1.class);
										UnderRain
												.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
														| Intent.FLAG_ACTIVITY_CLEAR_TASK);
										UnderRain.putExtra("ville", Ville);
										UnderRain.putExtra("modele",
												tabmodele.get(villeIndex));
										UnderRain.putExtra("coordgps", tabgps.get(villeIndex).toString());
										UnderRain.putExtra("agenda", tabagenda.get(villeIndex));
										startActivity(UnderRain);

									}
								});

								// In this layout only the listener of the microphone button is
								// set; its visibility is left as it was.
								Button Voice = (Button) findViewById(R.id.btnmicro);
								Voice.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										promptSpeechInput();

									}
								});

								Spinner spinner = (Spinner) findViewById(R.id.spinner1);
								if (spinner.getAdapter() == null)
									spinner.setAdapter(new MyAdapter(
											getApplicationContext(),
											R.layout.custom_spinner, spinnerValues));

								spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
									@Override
									public void onItemSelected(
											AdapterView<?> parent, View view,
											int pos, long id) {
										radius = parent.getItemAtPosition(pos)
												.toString();
										double radiusdouble;
										String[] arr;
										arr = (radius.split(" ", 2));
										radiusdouble = Double
												.parseDouble(arr[0]);
										makeJsonArrayRequest(radiusdouble);
									}

									@Override
									public void onNothingSelected(
											AdapterView<?> arg0) {
									}
								});
							} else {
								cityText = (TextView) findViewById(R.id.cityText);
								cityText.setText(selected);
								temp = (TextView) findViewById(R.id.temp);
								temp.setText(Math.round(temperature - 273.15)
										+ "°C");
								temp.setTextSize(50);

								AssetManager am = getAssets();

								InputStream inputStream = null;
								try {
									inputStream = am.open("openweather/"
											+ iconweather + ".png");
									Bitmap bitmap = BitmapFactory
											.decodeStream(inputStream);
									ImageView condIcon = (ImageView) findViewById(R.id.condIcon);
									condIcon.setImageBitmap(bitmap);
								} catch (IOException e) {
									e.printStackTrace();
								} finally {
									if (inputStream != null) {
										try {
											inputStream.close();
										} catch (IOException e) {
											e.printStackTrace();
										}
									}
								}

								tv = (TextView) findViewById(R.id.tv1);
								tv.setTypeface(tv.getTypeface(),
										Typeface.BOLD_ITALIC);
								tv.setText(getResources().getString(
										R.string.hello));

								// *****Button********
								View btnC = findViewById(R.id.btnCulture);
								btnC.setVisibility(View.VISIBLE);
								View btnV = findViewById(R.id.btnVisites);
								btnV.setVisibility(View.VISIBLE);
								View btnR = findViewById(R.id.btnExtra);
								btnR.setVisibility(View.VISIBLE);
								View view2 = findViewById(R.id.btnacces);
								view2.setVisibility(View.GONE);
								btn1 = (Button) findViewById(R.id.btnCulture);
								btn2 = (Button) findViewById(R.id.btnVisites);
								btn3 = (Button) findViewById(R.id.btnExtra);
								btn1 = (Button) findViewById(R.id.btnCulture);
								btn2 = (Button) findViewById(R.id.btnVisites);
								btn3 = (Button) findViewById(R.id.btnExtra);

								btn1.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(final View clickedView) {
										Intent UnderRain = new Intent(
												ici_old.this, UnderRain1.class);
										UnderRain
												.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
														| Intent.FLAG_ACTIVITY_CLEAR_TASK);
										UnderRain.putExtra("ville", selected);
										UnderRain.putExtra("modele",
												tabmodele.get(index1));
										UnderRain.putExtra("coordgps", tabgps.get(index1).toString());
										UnderRain.putExtra("agenda", tabagenda.get(index1));
										startActivity(UnderRain);
									}
								});
								btn2.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(final View clickedView) {
										Intent DataConstruction = new Intent(
												ici_old.this,
												DataConstruction.class);
										DataConstruction
												.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
														| Intent.FLAG_ACTIVITY_CLEAR_TASK);
										startActivity(DataConstruction);
									}

								});
								btn3.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(final View clickedView) {
										Intent speaktotext = new Intent(
												ici_old.this,
												speaktotext.class);
										speaktotext
												.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
														| Intent.FLAG_ACTIVITY_CLEAR_TASK);
										speaktotext.putExtra("ville", selected);
										startActivity(speaktotext);
									}
								});

								btn1.setText(selected
										+ " "
										+ getResources().getString(
												R.string.pluie));
								btn2.setText(selected
										+ " "
										+ getResources().getString(
												R.string.soleil));
								btn3.setText(selected
										+ " "
										+ getResources().getString(
												R.string.experience));
							}
						}
					});
		}

	}

	/**
	 * Each call makes a new GPSTracker and, on success, also stores the reading in WCoord. Without
	 * a position it shows the settings alert and returns null. makeJsonArrayRequest calls it too,
	 * so any request can bring up that alert.
	 */
	public LatLng getLocation() {
		final LatLng location;
		// create class object
		GPSTracker gps = new GPSTracker(this);

		// check if GPS enabled
		if (gps.canGetLocation()) {
			final double lat = gps.getLatitude();
			final double lon = gps.getLongitude();
			WCoord.coordonnee.setLat(lat);
			WCoord.coordonnee.setLon(lon);

			location = new LatLng(lat, lon);
		} else {
			// can't get location
			// GPS or Network is not enabled
			// Ask user to enable GPS/network in settings
			gps.showSettingsAlert();
			location = null;

		}
		return location;
	}

	/**
	 * Plays the drawer's start animation outside a drag. It needs slidingDrawer1 and animationUp,
	 * which only onCreate's else branch assigns.
	 */
	public void onScrollStarted1() {
		slidingDrawer1.startAnimation(animationUp);
	}

	// Parse JSON
	public void makeJsonArrayRequest(double rayonkm) {
		String distance = String.valueOf(rayonkm);
		// A new GPS reading is taken for every request, so the search is centred on the current
		// position rather than on WAYPOINT; without a fix it stays on WAYPOINT.
		LatLng referenz = getLocation();
		if (referenz == null) referenz = WAYPOINT;
		String lat = String.valueOf(referenz.latitude);
		String lon = String.valueOf(referenz.longitude);
		String WEGOO_URL = "http://service.example/telechargement/selection.php?lat="
				+ lat + "&lon=" + lon + "&distance=" + distance;

		final JsonArrayRequest req = new JsonArrayRequest(WEGOO_URL,
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {
						try {
							// GPS PARSE JSON
							tabname.clear();
							tabmodele.clear();
							tabgps.clear();
							tabagenda.clear();
							for (int i = 0; i < response.length(); i++) {
								JSONObject commune = (JSONObject) response
										.get(i);

								// Each element must carry ville, lat, lon, agenda and the seven
								// category keys. A missing key throws JSONException, which ends the loop
								// with the earlier entries already appended.
								name = commune.getString("ville");
								tabname.add(name);
								// Coordinates arrive as strings and are parsed to doubles.
								double lat = (Double.parseDouble(commune.getString("lat")));
								double lng = (Double.parseDouble(commune.getString("lon")));
								LatLng coordGPS = new LatLng(lat, lng);
								tabgps.add(coordGPS);
								tabagenda.add(commune.getString("agenda"));
								// The radius is set once per element, so an empty answer leaves
								// radius unchanged.
								radius = distance;
								MUST = commune.getString("MUST");
								CULTIVER = commune.getString("CULTIVER");
								DISTRAIRE = commune.getString("DISTRAIRE");
								RESTAURER = commune.getString("RESTAURER");
								BALADER = commune.getString("BALADER");
								PRATIQUE = commune.getString("PRATIQUE");
								// Seven fields are joined by '-' in the fixed order MUST, CULTIVER,
								// DISTRAIRE, RESTAURER, LOGER, BALADER, PRATIQUE. This string is
								// what is passed on as the "modele" extra.
								String moda = (MUST + "-" + CULTIVER + "-"
										+ DISTRAIRE + "-" + RESTAURER + "-"
										+ commune.getString("LOGER") + "-"
										+ BALADER + "-" + PRATIQUE);
								tabmodele.add(moda);
							}
							// The first answer, which the dialog opened in onCreate waits for: verif
							// becomes true when any listed place differs from Ville, and loop when any
							// equals it. With an empty list, both keep their previous values.
							if (progressDialog.isShowing())
								for (int i = 0; i < tabname.size(); i++) {
									if (!Ville.equals(tabname.get(i))) {
										verif = true;
									} else {
										loop = true;
									}
								}
							// Dismissed on every successful answer; on later answers the dialog is
							// no longer showing.
							progressDialog.dismiss();
						} catch (JSONException e) {
							e.printStackTrace();
							progressDialog.dismiss();
							Toast.makeText(getApplicationContext(),
									"Error: " + e.getMessage(),
									Toast.LENGTH_LONG).show();
							Log.v("erreur", "Error: " + e.getMessage());
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Network and HTTP failures end here. The dialog is dismissed so the
						// screen is not left blocked.
						VolleyLog.d(TAG, "Error: " + error.getMessage());
						progressDialog.dismiss();
						Toast.makeText(getApplicationContext(),
								"Error: " + error.getMessage(), Toast.LENGTH_SHORT).show();

					}
				});

		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(req);

	}

	/**
	 * Encodes the text as ISO-8859-1 bytes and decodes those bytes as UTF-8. Text whose UTF-8
	 * bytes were once read as Latin-1, for example "Ã©", becomes "é" again. The result is null
	 * only when a charset is unsupported.
	 */
	public static String convertToISO(String text) {

		String convertedString = null;
		try {
			convertedString = new String(text.getBytes("ISO-8859-1"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}

		return convertedString;

	}

	/**
	 * Stores the default display's width and height in pixels in the width and height fields;
	 * onScrollEnded calls it before fitting the camera.
	 */
	private void getSreenDimanstions() {
		Display display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();
	}

	@SuppressWarnings("deprecation")
	private LatLngBounds createLatLngBoundsObject(LatLng firstLocation,
			LatLng secondLocation) {
		if (firstLocation != null && secondLocation != null) {
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			builder.include(firstLocation).include(secondLocation);

			return builder.build();
		}
		return null;
	}

	/**
	 * Showing google speech input dialog
	 * */
	@SuppressWarnings("deprecation")
	private void promptSpeechInput() {
		// Free-form model, device locale and a prompt string; the recognizer returns its text
		// results to onActivityResult.
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,
				Locale.getDefault());
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
				getString(R.string.speech_prompt));
		try {
			// Request code 100 is what onActivityResult uses to pick out the speech result.
			startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);

		} catch (ActivityNotFoundException a) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.speech_not_supported), Toast.LENGTH_SHORT)
					.show();
			// No activity handles the speech intent: after the toast, a dialog offers to install a
			// recognizer.
			installGoogleVoiceSearch(ici_old.this);
		}
	}

	// ******install google voice search
	private static boolean isSpeechRecognitionActivityPresented(
			Activity callerActivity) {
		// Returns true when at least one activity answers the speech intent, and false for none or
		// for any exception during the query.
		try {
			PackageManager pm = callerActivity.getPackageManager();
			List<ResolveInfo> activities = pm.queryIntentActivities(
					new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
			if (activities.size() == 0) {
				return false;
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Two-button dialog: "Installer" opens the recognizer's page in the app store, and "Cancel"
	 * with a null listener only closes the dialog.
	 */
	private static void installGoogleVoiceSearch(final Activity ownerActivity) {

		AlertDialog.Builder dialog = new AlertDialog.Builder(ownerActivity);
		dialog.setMessage("Pour la reconnaissance vocale, installer Google Voice Search");
		dialog.setTitle("Installation de Voice Search depuis Google Play?");
		dialog.setPositiveButton("Installer",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("market://details?id=com.google.android.voicesearch"));
						// NO_HISTORY keeps the store page out of the back stack once the user
						// leaves it.
						intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
								| Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
						try {
							// Without an app able to open the market link the exception is
							// swallowed and nothing else happens.
							ownerActivity.startActivity(intent);
						} catch (Exception ex) {
							// if Google Play is not installed
						}

					}
				});
		dialog.setNegativeButton("Cancel", null);
		AlertDialog alert = dialog.create();
		alert.show();
	}

	/**
	 * Receiving speech input
	 * */
	@SuppressLint("UseValueOf")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the speech request code is handled; any other code falls through the switch without
		// effect.
		switch (requestCode) {

		case REQ_CODE_SPEECH_INPUT: {

			if (resultCode == RESULT_OK && null != data) {
				double radiusdouble;
				java.util.ArrayList<String> result = data
						.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				// The first entry is the recognizer's best match. Every non-digit character is
				// removed: "50 km" gives "50", "2,5 km" gives "25", and words without digits give
				// an empty string, for which no request is sent.
				radius = result.get(0);
				radius = radius.replaceAll("[^0-9]", "");
				// the spoken text may contain no digits at all
				if (!radius.isEmpty()) {
					radiusdouble = Double.parseDouble(radius);
					makeJsonArrayRequest(radiusdouble);
				}

			}
			break;
		}

		}
	}

	/**
	 * Show images one by one with animation (Fade In + Fade Out)
	 * 
	 * @param imageView
	 * @param images
	 * @param imageIndex
	 * @param forever
	 */
	private void animate(final ImageView imageView, final int images[],
			final int imageIndex, final boolean forever) {

		// One cycle per image: fade in over 500 ms, hold 3000 ms, then fade out over 1000 ms.
		int fadeInDuration = 500; // Configure time values here
		int timeBetween = 3000;
		int fadeOutDuration = 1000;

		imageView.setVisibility(View.INVISIBLE); // Visible or invisible by
													// default - this will apply
													// when the animation ends
		imageView.setImageResource(images[imageIndex]);

		Animation fadeIn = new AlphaAnimation(0, 1);
		fadeIn.setInterpolator(new DecelerateInterpolator());
		fadeIn.setDuration(fadeInDuration);

		Animation fadeOut = new AlphaAnimation(1, 0);
		fadeOut.setInterpolator(new AccelerateInterpolator());
		// The fade-out starts at 500 + 3000 = 3500 ms, so each image's set ends at 4500 ms.
		fadeOut.setStartOffset(fadeInDuration + timeBetween);
		fadeOut.setDuration(fadeOutDuration);

		// false lets each child animation keep its own interpolator instead of sharing the set's.
		AnimationSet animation = new AnimationSet(false);
		animation.addAnimation(fadeIn);
		animation.addAnimation(fadeOut);
		animation.setRepeatCount(1);
		imageView.setAnimation(animation);

		// The next image starts from the end callback, not from a loop, so each call runs after
		// the previous animation has finished.
		animation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationEnd(Animation animation) {
				// With five images the indices run 0 to 4. After index 4 the sequence restarts at
				// 0 when forever is true and stops otherwise.
				if (images.length - 1 > imageIndex) {
					// Calls itself until it gets to the end of the array
					animate(imageView, images, imageIndex + 1, forever);
				} else {
					if (forever == true) {
						// Starts the animation all over again in a loop if
						// forever = true
						animate(imageView, images, 0, forever);
					}
				}
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationStart(Animation animation) {
			}
		});
	}

	public class MyAdapter extends ArrayAdapter<String> {

		/**
		 * The objects array feeds the adapter's item count and getItemAtPosition, which the
		 * spinner listeners parse.
		 */
		public MyAdapter(Context ctx, int txtViewResourceId, String[] objects) {
			super(ctx, txtViewResourceId, objects);
		}

		@Override
		public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
			return getCustomView(position, cnvtView, prnt);
		}

		@Override
		public View getView(int pos, View cnvtView, ViewGroup prnt) {
			return getCustomView(pos, cnvtView, prnt);
		}

		/**
		 * Inflates a new view on every call and ignores convertView. Texts and icon come from the
		 * activity's three arrays at the same position, not from the adapter's own objects.
		 */
		public View getCustomView(int position, View convertView,
				ViewGroup parent) {
			LayoutInflater inflater = getLayoutInflater();
			View mySpinner = inflater.inflate(R.layout.custom_spinner, parent,
					false);
			TextView main_text = (TextView) mySpinner
					.findViewById(R.id.text_main_seen);
			main_text.setText(spinnerValues[position]);

			TextView subSpinner = (TextView) mySpinner
					.findViewById(R.id.sub_text_seen);
			subSpinner.setText(spinnerSubs[position]);

			ImageView left_icon = (ImageView) mySpinner
					.findViewById(R.id.left_pic);
			left_icon.setImageResource(total_images[position]);

			return mySpinner;
		}
	}

	// ===================WEATHER===========================================
	private class JSONWeatherTask extends AsyncTask<String, Void, Weather> {

		@Override
		protected Weather doInBackground(String... params) {
			Weather weather = new Weather();
			// params[0] is the city string passed to execute in onCreate.
			String data = ((new WeatherHttpClient()).getWeatherData(params[0]));
			try {
				// On a parse failure the empty Weather built above is returned in place of a
				// parsed one.
				weather = JSONWeatherParser.getWeather(data);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return weather;

		}

		@Override
		protected void onPostExecute(Weather weather) {
			// Runs on the main thread, so the fields set below and the request started at the end
			// do not race with the UI callbacks.
			super.onPostExecute(weather);

			// Without a weather answer the city stays the blank default.
			if (weather.location.getCity() != null)
				Ville = weather.location.getCity();

			// The temperature is read through Weather.Temperature's static getter, not from the
			// weather instance returned by the task.
			temperature = Weather.Temperature.getTemp();

			iconweather = weather.currentCondition.getIcon();
			// Starts the first place request with radiusfloat, 25.0 at this point; its answer
			// dismisses the dialog shown in onCreate.
			makeJsonArrayRequest(radiusfloat);
		}
	}

}
