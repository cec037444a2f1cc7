/*
 * Picks one of seven list screens from the idxStr argument, builds a server URL from the city, the
 * position and, for restaurants and hotels, a category the user chooses, then fills a ListView
 * with the JSON array the server returns through Volley. onCreate runs first and copies the
 * arguments and the WeatherCoord.Coord position into fields that onCreateView reads. In the
 * restaurant and hotel branches a first request fetches a category menu, shown as an AlertDialog,
 * and only a tap in that menu starts the list request. Every request is tagged with the fragment
 * so that onDestroyView can cancel it. Every row tap opens InfoDialogFragment or, for the agenda,
 * AgendaDialogFragment, and first removes any dialog that has the same tag.
 */
package com.android.Guidoo;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one list screen chosen by the idxStr argument. Each label matches in a French, an
 * English or a German form, e.g. "SE CULTIVER", "CULTIVATE" or "SICH KULTIVIEREN". Every branch
 * inflates the same layout, fills its banner and loads a JSON array into the list through Volley.
 * Tapping a row opens a single detail dialog built from that row's fields.
 */
public class TabFragment extends Fragment implements com.android.Guidoo.OnListItemListener {
/**
 * Each branch sets this from AppController's getVolleyRequestQueue and uses it to add its list
 * request. The restaurant and hotel menu requests go through AppController.getInstance() instead.
 */
private RequestQueue mRequestQueue;
    /**
     * Log tag for the VolleyLog calls in the error listeners.
     */
    private static String TAG = TabFragment.class.getSimpleName();
    /**
     * Written inside the restaurant menu's click handler just before the list request that reads
     * it, so it holds the URL for the last offer type picked. HOTEL_JSON_URL works the same way
     * for the hotel category.
     */
    String GASTRO_JSON_URL;
	String HOTEL_JSON_URL;
	/**
	 * ville, idxStr, agenda and coordgps are copied from the arguments in onCreate. idxStr picks
	 * the branch, ville feeds every URL, agenda is appended to the RSS URL, and coordgps is parsed
	 * only by the restaurant and hotel branches.
	 */
	private String ville;
	private String agenda;
	private String coordgps;
	private String idxStr;
	/**
	 * Text forms of the WeatherCoord.Coord position, pasted unchanged into most query strings as
	 * the lat and lon parameters.
	 */
	String lat, lon;
	Commune commune = new Commune();
	final GoogleMap mGoogleMap = null;
	/**
	 * Offer types read from the "menurestau" array. The list is cleared before each fill so a
	 * repeated response does not add duplicates, and its array becomes the menu items, so a menu
	 * index points to the same position here.
	 */
	private final ArrayList<String> tabmodelerestau = new ArrayList<String>() ;
	/**
	 * Hotel counterpart of tabmodelerestau, filled from the "Categorie" values of "menuhotel".
	 */
	private final ArrayList<String> tabmodelehotel = new ArrayList<String>() ;
	private final ArrayList<String> tabrestau = new ArrayList<String>() ;
	/**
	 * Typeoffre ends up holding only the last offer type read by the restaurant menu loop.
	 */
	String txt_trad,Typeoffre=null;

  final String importVille4(){
        String strville=String.valueOf(Commune.getVille());
      String strvilleUTF8=removeAccent(strville);
      String BASE_INCONTOURNABLES;
           BASE_INCONTOURNABLES="http://citytour.example/" + strvilleUTF8 + "/incontournables.json";
		return BASE_INCONTOURNABLES;
	}

@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	Bundle data = getArguments();
	ville = data.getString("ville");
	idxStr = data.getString("idxStr");
	agenda = data.getString("agenda");
	coordgps = data.getString("coordgps");
        // The position is turned into text once here. Every branch that sends lat and lon
        // concatenates these two strings as they are.
        lat = String.valueOf(WeatherCoord.Coord.getLat());
        lon = String.valueOf(WeatherCoord.Coord.getLon());
    }

/**
 * Kept as a field so the restaurant and hotel menu callbacks can still find R.id.msg and
 * R.id.fader in it after onCreateView has returned. A local variable reassigned in several
 * branches could not be captured by those anonymous classes.
 */
View rootView =null;

	/**
	 * The branches are separate if blocks, not else-if, but no label occurs in two of them, so at
	 * most one runs. Each runs inflate(underrainculturel1) into rootView. If no label matches,
	 * rootView keeps its earlier value, which is null on the first call. The list stays empty
	 * until its request answers, and in the restaurant and hotel branches until the user picks a
	 * menu item.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {
        Animation fadeInAnimation = new AlphaAnimation(0.0f, 1.00f);
        fadeInAnimation.setDuration(2000);
        Animation fadeOutAnimation = new AlphaAnimation(1.00f, 0.0f);
        fadeOutAnimation.setDuration(2000);
        
        // The quotation marks are part of the label, so only the exact text LE "MUST" or "MUST"
        // with its quotes matches.
        if (idxStr.equals("LE \"MUST\"")||idxStr.equals("\"MUST\"")) {
		rootView = inflater.inflate(R.layout.underrainculturel1, container, false);
		TextView tv = (TextView) rootView.findViewById(R.id.msg);
		tv.setText("Les incontournables");

                String INCONTOURNABLE_JSON_URL;
		String villeencode = null;
        try {
            // Spaces become "+" and non-ASCII characters become UTF-8 percent bytes, e.g. "Le
            // Mans" gives "Le+Mans". Every Java platform supports UTF-8, so the catch does not
            // leave villeencode null in practice.
            villeencode = URLEncoder.encode(ville, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

		// With ville "Le Mans", lat "48.0" and lon "0.2" the URL ends in
		// "index.php?ville=Le+Mans&type=incontournables&lat=48.0&lon=0.2".
		INCONTOURNABLE_JSON_URL = "http://citytour.example/telechargement/index.php?ville=" + villeencode + "&type=incontournables&lat=" + lat + "&lon=" + lon;
		Log.v("must", INCONTOURNABLE_JSON_URL);

                AppController app = (AppController) getActivity().getApplication();
        mRequestQueue = app.getVolleyRequestQueue();

        // The banner path uses removeAccent(ville), not URL encoding, so "Orléans" gives
        // ".../Orleans/banniere/Image1.png". NetworkImageView fetches the image through the
        // ImageLoader in the background, and setAdjustViewBounds lets the view resize to keep the
        // image's aspect ratio.
        String bannieres = "http://citytour.example/"+removeAccent(ville)+"/banniere/Image1.png";
        ImageLoader Loaderbanniere = app.getVolleyImageLoader();
            NetworkImageView banniere = (NetworkImageView) rootView.findViewById(R.id.fader);
            banniere.setAdjustViewBounds(true);
            banniere.setImageUrl(bannieres, Loaderbanniere);

        ImageLoader imageLoader = app.getVolleyImageLoader();
			// The adapter starts empty. updateMembers later fills it from the response, and
			// getItem(position) returns the row as a JSONObject for the click handler.
			final MuseeListAdapter mAdapter = new MuseeListAdapter(app, imageLoader);
                        final ListView listview = (ListView) rootView.findViewById(android.R.id.list);
			listview.setAdapter(mAdapter);

        // A JsonArrayRequest without a method argument is a GET whose reply must parse as a JSON
        // array. Any other reply reaches the error listener as a parse error, not onResponse.
        JsonArrayRequest request=new JsonArrayRequest(INCONTOURNABLE_JSON_URL,
					new Response.Listener<JSONArray>() {

						@Override
						public void onResponse(JSONArray jsonArray) {
                            // The try is needed because JSONArray.get declares JSONException. The
                            // adapter still receives the whole array in one updateMembers call.
                            try {

					for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject obj = (JSONObject) jsonArray.get(i);
						}

				mAdapter.updateMembers(jsonArray);

                        } catch (JSONException e) {
							e.printStackTrace();
                        }
						}

					},new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {

							// A network failure is logged and also shown as a short toast with the
							// Volley message, which a server error or a timeout leaves null.
							VolleyLog.d(TAG, "Error: " + error.getMessage());
							Toast.makeText(getActivity(), "Error: " + error.getMessage(),
									Toast.LENGTH_SHORT).show();

						}
					});
			// The click handler reads rows from mAdapter, so a tap can only land on rows that the
			// response has already delivered.
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> madapter, View view,
						int position, long id) {

                                    JSONObject item = mAdapter.getItem(position);
					// optString returns "" for a missing key, so none of the strings put into the
					// Bundle below is null.
					String web =item.optString("web");
					String phone =item.optString("phone");
					String coordGPS =item.optString("gps");
					// String.split takes a regular expression, so the bar is escaped to split on a
					// literal "|". Unescaped, it would split between every character.
					String[] logoParts = item.optString("logo").split("\\|");

				String logo;
		        // "a.png|b.png" gives "a.png". An empty logo gives [""], so the whole (empty)
		        // value is used. "|b.png" has an empty first part, so the whole "|b.png" is kept.
		        if (logoParts[0].isEmpty()){
		        	logo =item.optString("logo");
		            }
		          else{
		        	  logo =logoParts[0];
		              }

					String adresse =item.optString("adresse1");
					String nom =item.optString("name");
					String descriptif =item.optString("descriptif");
                                        // The key is read exactly as "descriptik_uk". Its value
                                        // becomes the description only for an English default
                                        // locale.
                                        String descriptif_uk =item.optString("descriptik_uk");
                                        String dist =item.optString("dist");
					String mode =item.optString("mode");
					String ville =item.optString("ville");
					String extension =item.optString("extension");
					String video=item.optString("video");
        	InfoDialogFragment tFragment = new InfoDialogFragment();

					// These keys are what InfoDialogFragment receives. Renaming one here changes
					// the data the dialog gets, in this branch only, because each branch builds
					// its own Bundle.
					Bundle b = new Bundle();
					b.putInt("position", position);
					b.putString("nom", nom);
					b.putString("adresse", adresse);
					b.putString("web", web);
					b.putString("phone", phone);
					b.putString("logo", logo );
					b.putString("coordGPS", coordGPS );
                    // getDisplayLanguage names the default language in that language, e.g.
                    // "English" or "français". At most one of the two tests holds. For any other
                    // language, such as "Deutsch", no "descriptif" key is put into the Bundle.
                    if (Locale.getDefault().getDisplayLanguage().contains("English")) {
					b.putString("descriptif", descriptif_uk );
                    }
                    if (Locale.getDefault().getDisplayLanguage().contains("français")) {
					b.putString("descriptif", descriptif );
                    }
					// Inside this handler the local ville from the row's "ville" field shadows the
					// fragment's field, so the dialog gets the row's city.
					b.putString("ville", ville );
					b.putString("mode", mode );
					b.putString("extension", extension );
					b.putString("video", video );

					tFragment.setArguments(b);

					FragmentManager fragmentManager = getFragmentManager();
					FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

					// The previous dialog with this tag is removed in the same transaction that
					// shows the new one, which keeps only one "info_dialog" at a time.
					// DialogFragment.show adds the dialog and commits the transaction.
					InfoDialogFragment tPrev = (InfoDialogFragment) fragmentManager.findFragmentByTag("info_dialog");
					if (tPrev != null) {
						fragmentTransaction.remove(tPrev);
					}
					tFragment.show(fragmentTransaction, "info_dialog");

				}
			});
		// onDestroyView passes the fragment to cancelAll, so the request is tagged with it before
		// being queued.
		request.setTag(this);
		mRequestQueue.add(request);
        }

    // Same shape as the first branch, with a fixed title and the type "musées" in the query.
    if (idxStr.equals("SE CULTIVER") || idxStr.equals("CULTIVATE") || idxStr.equals("SICH KULTIVIEREN")) {
		rootView = inflater.inflate(R.layout.underrainculturel1, container, false);
		TextView tv = (TextView) rootView.findViewById(R.id.msg);
				tv.setText("Se Cultiver");


                String MUSEE_JSON_URL;

                String villeencode = null;
                try {
                    villeencode = URLEncoder.encode(ville, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String typeencode = null;
                try {
                    // The type is encoded as well: "musées" becomes "mus%C3%A9es", because é is
                    // the two UTF-8 bytes C3 A9.
                    typeencode = URLEncoder.encode("musées", "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // Unlike the first branch, type is a variable here. For ville "Le Mans" the query
                // reads "?ville=Le+Mans&type=mus%C3%A9es&lat=...&lon=...".
                MUSEE_JSON_URL = "http://citytour.example/telechargement/index.php?ville=" + villeencode + "&type=" + typeencode + "&lat=" + lat + "&lon=" + lon;

                AppController app = (AppController) getActivity().getApplication();
        mRequestQueue = app.getVolleyRequestQueue();

        String bannieres="http://citytour.example/"+removeAccent(ville)+"/banniere/Image1.png";

        ImageLoader Loaderbanniere = app.getVolleyImageLoader();
            NetworkImageView banniere = (NetworkImageView) rootView.findViewById(R.id.fader);
            banniere.setAdjustViewBounds(true);
            banniere.setImageUrl(bannieres, Loaderbanniere);


        ImageLoader imageLoader = app.getVolleyImageLoader();
			final MuseeListAdapter mAdapter = new MuseeListAdapter(app, imageLoader);
            final ListView listview = (ListView) rootView.findViewById(android.R.id.list);
			listview.setAdapter(mAdapter);

        JsonArrayRequest request = new JsonArrayRequest(MUSEE_JSON_URL,
					new Response.Listener<JSONArray>() {

						@Override
						public void onResponse(JSONArray jsonArray) {
							try {

					for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject obj = (JSONObject) jsonArray.get(i);
						}
                                    mAdapter.updateMembers(jsonArray);

							} catch (JSONException e) {
								e.printStackTrace();

								// A JSON error is printed and also shown as a long toast with the
								// exception message, whereas the first branch only prints it.
								Toast.makeText(getActivity(),
										"Error: " + e.getMessage(),
										Toast.LENGTH_LONG).show();
							}
						}

					},new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {

							VolleyLog.d(TAG, "Error: " + error.getMessage());
							Toast.makeText(getActivity(), "Error: " + error.getMessage(),
									Toast.LENGTH_SHORT).show();

						}
					});
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> madapter, View view,
						int position, long id) {

                                    JSONObject item = mAdapter.getItem(position);
					String web =item.optString("web");
					String phone =item.optString("phone");
					String coordGPS =item.optString("gps");
					String[] logoParts = item.optString("logo").split("\\|");

				String logo;
		        if (logoParts[0].isEmpty()){
		        	logo =item.optString("logo");
		            }
		          else{
		        	  logo =logoParts[0];
		              }


					String adresse =item.optString("adresse1");
					String nom =item.optString("name");
					String descriptif =item.optString("descriptif");
                                        String descriptif_uk =item.optString("descriptik_uk");
					String mode =item.optString("mode");
					String ville =item.optString("ville");
					String extension =item.optString("extension");
					String video=item.optString("video");
        	InfoDialogFragment tFragment = new InfoDialogFragment();

					Bundle b = new Bundle();
					b.putInt("position", position);
					b.putString("nom", nom);
					b.putString("adresse", adresse);
					b.putString("web", web);
					b.putString("phone", phone);
					b.putString("logo", logo );
					b.putString("coordGPS", coordGPS );

                    if (Locale.getDefault().getDisplayLanguage().contains("English")) {
					b.putString("descriptif", descriptif_uk );
                    }
                    if (Locale.getDefault().getDisplayLanguage().contains("français")) {
					b.putString("descriptif", descriptif );
                    }
					b.putString("ville", ville );
					b.putString("mode", mode );
					b.putString("extension", extension );
					b.putString("video", video );

                    // video comes from optString, so it is at least "" and the log call always
                    // gets a string.
                    Log.v("video", video);

					tFragment.setArguments(b);

					FragmentManager fragmentManager = getFragmentManager();
					FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

					InfoDialogFragment tPrev = (InfoDialogFragment) fragmentManager
							.findFragmentByTag("info_dialog");
					if (tPrev != null) {
						fragmentTransaction.remove(tPrev);
					}
					tFragment.show(fragmentTransaction, "info_dialog");

				}
			});

		request.setTag(this);
		mRequestQueue.add(request);
    }

    //--------------------------DISTRAIRE-------------------
		if (idxStr.equals("SE DISTRAIRE") || idxStr.equals("ENTERTAINMENT") || idxStr.equals("SICH ABZULENKEN")) {
		// Same flow as the museum screen with type=spectacle.
		rootView = inflater.inflate(R.layout.underrainculturel1, container, false);
		TextView tv = (TextView) rootView.findViewById(R.id.msg);

				tv.setText("Se Distraire");

                String SPECTACLE_JSON_URL;

					String villeencode = null;
        			try {
            				villeencode = URLEncoder.encode(ville, "UTF-8");
        			} catch (UnsupportedEncodingException e) {
            				e.printStackTrace();
        			}

		SPECTACLE_JSON_URL = "http://citytour.example/telechargement/index.php?ville=" + villeencode + "&type=spectacle&lat=" + lat + "&lon=" + lon;

                AppController app = (AppController) getActivity().getApplication();
        mRequestQueue = app.getVolleyRequestQueue();

        String bannieres="http://citytour.example/"+removeAccent(ville)+"/banniere/Image1.png";

        ImageLoader Loaderbanniere = app.getVolleyImageLoader();
            NetworkImageView banniere = (NetworkImageView) rootView.findViewById(R.id.fader);
            banniere.setAdjustViewBounds(true);
            banniere.setImageUrl(bannieres, Loaderbanniere);


        ImageLoader imageLoader = app.getVolleyImageLoader();
			final MuseeListAdapter mAdapter = new MuseeListAdapter(app, imageLoader);
            final ListView listview = (ListView) rootView.findViewById(android.R.id.list);
			listview.setAdapter(mAdapter);

        JsonArrayRequest request = new JsonArrayRequest(SPECTACLE_JSON_URL,
				new Response.Listener<JSONArray>() {
				@Override
				public void onResponse(JSONArray jsonArray) {

						// The response goes straight to the adapter without reading any element,
						// so no JSONException has to be caught.
						mAdapter.updateMembers(jsonArray);

				}

			},new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {

					// The error detail is dropped and the user sees a fixed message.
					Toast.makeText(getActivity(), "Problème de connection 3G ", Toast.LENGTH_SHORT).show();

				}
			});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> madapter, View view,
					int position, long id) {

                                    JSONObject item = mAdapter.getItem(position);
				String web =item.optString("web");
				String phone =item.optString("phone");
				String coordGPS =item.optString("gps");
				String[] logoParts = item.optString("logo").split("\\|");

			String logo;
	        if (logoParts[0].isEmpty()){
	        	logo =item.optString("logo");
	            }
	          else{
	        	  logo =logoParts[0];
	              }


				String adresse =item.optString("adresse1");
				String nom =item.optString("name");
				String descriptif =item.optString("descriptif");
                                String descriptif_uk =item.optString("descriptik_uk");
				String mode =item.optString("mode");
				String ville =item.optString("ville");
				String extension =item.optString("extension");
				String video=item.optString("video");
        InfoDialogFragment tFragment = new InfoDialogFragment();

				Bundle b = new Bundle();
				b.putInt("position", position);
				b.putString("nom", nom);
				b.putString("adresse", adresse);
				b.putString("web", web);
				b.putString("phone", phone);
				b.putString("logo", logo );
				b.putString("coordGPS", coordGPS );
                if (Locale.getDefault().getDisplayLanguage().contains("English")) {
				b.putString("descriptif", descriptif_uk );
                }
                if (Locale.getDefault().getDisplayLanguage().contains("français")) {
				b.putString("descriptif", descriptif );
                }
				b.putString("ville", ville );
				b.putString("mode", mode );
				b.putString("extension", extension );
				b.putString("video", video );

				tFragment.setArguments(b);

				FragmentManager fragmentManager = getFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

				InfoDialogFragment tPrev = (InfoDialogFragment) fragmentManager
						.findFragmentByTag("info_dialog");
				if (tPrev != null) {
					fragmentTransaction.remove(tPrev);
				}
				tFragment.show(fragmentTransaction, "info_dialog");

			}
		});

		request.setTag(this);
		mRequestQueue.add(request);
    	}

	//--------------------------RESTAURANT----------------------------
		if (idxStr.equals("SE RESTAURER") || idxStr.equals("RESTORE") || idxStr.equals("SICH RESTAURIEREN")){
		// This branch has two steps. A menu request fetches the offer types, and the list request
		// is sent only after one is picked, so the list stays empty and the title is not set until
		// then.
		rootView = inflater.inflate(R.layout.underrainculturel1, container, false);
			// coordgps is expected in LatLng.toString form, e.g. "lat/lng: (48.85,2.35)". After
			// the replacements it reads " 48.85,2.35 ", so lati is "48.85" and longi is "2.35"
			// once trimmed. A string without a comma makes coordParts[1] throw
			// ArrayIndexOutOfBoundsException.
			String chaine = coordgps;
			chaine = chaine.replace("lat/lng: (", " ");
			chaine = chaine.replace(")", " ");
			String[] coordParts = chaine.split(",");
			String lati = coordParts[0].trim();
		    String longi = coordParts[1].trim();

					String villeencode = null;
        			try {
            				villeencode = URLEncoder.encode(ville, "UTF-8");
        			} catch (UnsupportedEncodingException e) {
            				e.printStackTrace();
        			}
					// Here the position comes from coordgps, not from the lat and lon fields, and
					// the city goes in a parameter named villeencode. With ville "Le Mans" and
					// coordgps "lat/lng: (48.85,2.35)" the query is
					// "?villeencode=Le+Mans&lat=48.85&lon=2.35".
					String SELRESTAU_JSON_URL = "http://citytour.example/telechargement/selrestaurant.php?villeencode="+villeencode+"&lat="+lati+"&lon="+longi;

                // The progress dialog is dismissed on success, on a JSON error and on a network
                // error, so every answer closes it.
                final ProgressDialog progressDialog = new ProgressDialog(getActivity());
                // R.string.collecte is the text shown while the menu loads.
                progressDialog.setMessage(getResources().getString(R.string.collecte));
			    progressDialog.show();

                // A GET with a null body. Volley delivers the response on the main thread, so the
                // listener can touch tabmodelerestau and the views directly.
                JsonObjectRequest jorrestau = new JsonObjectRequest(Request.Method.GET,SELRESTAU_JSON_URL, (JSONObject) null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
					try {
					// getJSONArray throws if "menurestau" is missing or is not an array. Control
					// then jumps to the catch, which closes the progress dialog and shows no menu.
					JSONArray restau = response.getJSONArray("menurestau");
					tabmodelerestau.clear();
		            // getString throws on an entry without "Typeoffre", so one such entry drops
		            // the whole menu. If the array is empty, the dialog opens with no items.
		            for (int i =0; i < restau.length(); i++) {
					    JSONObject jsonObjet = restau.getJSONObject(i);
					    Typeoffre=jsonObjet.getString("Typeoffre");
					    tabmodelerestau.add(Typeoffre);
		            }
                progressDialog.dismiss();
                // The array has the same order as the list, so the index i given to onClick picks
                // cs[i] and tabmodelerestau.get(i) alike.
                final CharSequence[] cs = tabmodelerestau.toArray(new CharSequence[tabmodelerestau.size()]);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // setCancelable(true) lets Back close the menu. The list request is then never
                // sent and the title keeps the layout's own text.
                builder.setCancelable(true)
                .setItems(cs, new DialogInterface.OnClickListener() {
                 @Override
                 public void onClick(DialogInterface dialogInterface, int i) {
                 for(int i2=0; i2 < tabmodelerestau.size(); i2++) {
                     String villeencode=null;
                     String offreencode=null;
        			 try {
            			villeencode = URLEncoder.encode(ville, "UTF-8");
                        // The chosen type is encoded as the Typeoffre parameter. For example,
                        // "Cuisine française" becomes "Cuisine+fran%C3%A7aise".
                        offreencode = URLEncoder.encode(cs[i].toString(), "UTF-8");
                  	 } catch (UnsupportedEncodingException e) {
            		   e.printStackTrace();
                   }

				   // This URL combines the chosen type with the lat and lon fields, not with the
				   // coordgps values used for the menu.
				   GASTRO_JSON_URL = "http://citytour.example/telechargement/index.php?ville=" + villeencode + "&type=restaurant&Typeoffre=" + offreencode + "&lat=" + lat + "&lon=" + lon;

                    AppController app = (AppController) getActivity().getApplication();
                    mRequestQueue = app.getVolleyRequestQueue();

				TextView tv = (TextView) rootView.findViewById(R.id.msg);
				// The title shows the chosen offer type instead of a fixed label.
				tv.setText(cs[i].toString());

                String bannieres="http://citytour.example/" + removeAccent(ville) + "/banniere/Image1.png";

                ImageLoader Loaderbanniere = app.getVolleyImageLoader();
                    NetworkImageView banniere = (NetworkImageView) rootView.findViewById(R.id.fader);
                    banniere.setAdjustViewBounds(true);
                    banniere.setImageUrl(bannieres, Loaderbanniere);


                ImageLoader imageLoader = app.getVolleyImageLoader();
			// A new adapter is built and set on the same ListView each time this code runs,
			// replacing the one set before.
			final MuseeListAdapter mAdapter = new MuseeListAdapter(app, imageLoader);
                        final ListView listview = (ListView) rootView.findViewById(android.R.id.list);
			listview.setAdapter(mAdapter);

        // Reads GASTRO_JSON_URL, set just above in this same handler.
        JsonArrayRequest request = new JsonArrayRequest(GASTRO_JSON_URL,
					new Response.Listener<JSONArray>() {
						@Override
						public void onResponse(JSONArray jsonArray) {
							mAdapter.updateMembers(jsonArray);
						}

					},new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							Toast.makeText(getActivity(), "Problème de connection 3G ", Toast.LENGTH_SHORT).show();
						}
					});

			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> madapter, View view,
						int position, long id) {

                                    JSONObject item = mAdapter.getItem(position);
					String web =item.optString("web");
					String phone =item.optString("phone");
					String coordGPS =item.optString("gps");
					String[] logoParts = item.optString("logo").split("\\|");

				String logo;
		        if (logoParts[0].isEmpty()){
		        	logo =item.optString("logo");
		            }
		          else{
		        	  logo =logoParts[0];
		              }


					String adresse =item.optString("adresse1");
					String nom =item.optString("name");
					String descriptif =item.optString("descriptif");
                                        String descriptif_uk =item.optString("descriptik_uk");
					String mode =item.optString("mode");
					String ville =item.optString("ville");
					String extension =item.optString("extension");
					String video=item.optString("video");
        	InfoDialogFragment tFragment = new InfoDialogFragment();

					Bundle b = new Bundle();
					b.putInt("position", position);
					b.putString("nom", nom);
					b.putString("adresse", adresse);
					b.putString("web", web);
					b.putString("phone", phone);
					b.putString("logo", logo );
					b.putString("coordGPS", coordGPS );

                    if (Locale.getDefault().getDisplayLanguage().contains("English")) {
					b.putString("descriptif", descriptif_uk );
                    }
                    if (Locale.getDefault().getDisplayLanguage().contains("français")) {
					b.putString("descriptif", descriptif );
                    }
					b.putString("ville", ville );
					b.putString("mode", mode );
					b.putString("extension", extension );
					b.putString("video", video );

					tFragment.setArguments(b);

					FragmentManager fragmentManager = getFragmentManager();
					FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

					InfoDialogFragment tPrev = (InfoDialogFragment) fragmentManager
							.findFragmentByTag("info_dialog");
					if (tPrev != null) {
						fragmentTransaction.remove(tPrev);
					}
					tFragment.show(fragmentTransaction, "info_dialog");

				}
			});

		request.setTag(this);
		mRequestQueue.add(request);

                                }
                        }
                    });

                    // The menu is built and shown only when every entry parsed. Any JSONException
                    // skips to the catch below.
                    AlertDialog alert = builder.create();
                    alert.show();
					}
                    catch (JSONException e){
                    e.printStackTrace();
                    progressDialog.dismiss();
					}
                }
                }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network failure is only logged. The progress dialog closes, and the user
                    // gets no toast and no menu.
                    VolleyLog.d(TAG, "Error: " + error.getMessage());
                    progressDialog.dismiss();
                }
                });

                // Sent through AppController.getInstance() instead of the mRequestQueue field.
                jorrestau.setTag(this);
                AppController.getInstance().addToRequestQueue(jorrestau);

		}

	//------------------------------------HOTEL----------------------------------

		if (idxStr.equals("SE LOGER") || idxStr.equals("LODGE") || idxStr.equals("SICH UNTERBRINGEN")) {
		// Same two-step flow as the restaurant branch, using the "menuhotel" array and its
		// "Categorie" values.
		rootView = inflater.inflate(R.layout.underrainculturel1,
				container, false);

			// coordgps must contain a comma here too, or coordParts[1] throws. Unlike the
			// restaurant branch, the parts are not trimmed.
			String chaine = coordgps;
			chaine = chaine.replace("lat/lng: (", " ");
			chaine = chaine.replace(")", " ");
			String[] coordParts = chaine.split(",");
			String lati = coordParts[0];
		    String longi = coordParts[1];

			String villeencode = null;
        			try {
            				villeencode = URLEncoder.encode(ville, "UTF-8");
        			} catch (UnsupportedEncodingException e) {
            				e.printStackTrace();
            			}

                        // This menu URL uses the lat and lon fields. With "Le Mans" it reads
                        // "selhotel.php?villeencode=Le+Mans&lat=...&lon=...".
                        String SELHOTEL_JSON_URL = "http://citytour.example/telechargement/selhotel.php?villeencode="+villeencode+"&lat="+lat+"&lon="+lon;

                final ProgressDialog progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage(getResources().getString(R.string.collecte));
			    progressDialog.show();


                JsonObjectRequest jorhotel = new JsonObjectRequest(Request.Method.GET,SELHOTEL_JSON_URL, (JSONObject) null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

					try {
					// A missing "menuhotel" array or an entry without "Categorie" throws and lands
					// in the catch, which closes the progress dialog without showing a menu.
					JSONArray hotel = response.getJSONArray("menuhotel");
					tabmodelehotel.clear();
		            for (int i =0; i < hotel.length(); i++) {
					    JSONObject jsonObjet = hotel.getJSONObject(i);
						String Categorie=jsonObjet.getString("Categorie");
						tabmodelehotel.add(Categorie);
		                }
                    progressDialog.dismiss();
                final CharSequence[] cs = tabmodelehotel.toArray(new CharSequence[tabmodelehotel.size()]);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setCancelable(true)
                .setItems(cs, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    for(int i2=0; i2 < tabmodelehotel.size(); i2++) {

                        String villeencode=null;
                        String offreencode=null;
        			 try {
            			villeencode = URLEncoder.encode(ville, "UTF-8");
                        offreencode = URLEncoder.encode(cs[i].toString(), "UTF-8");
                  	 } catch (UnsupportedEncodingException e) {
            		   e.printStackTrace();
                            }
				        // The list URL goes to selectionhotel.php with type=hotel and the encoded
				        // category. For example, "3 étoiles" becomes "3+%C3%A9toiles".
				        HOTEL_JSON_URL = "http://citytour.example/telechargement/selectionhotel.php?ville="+villeencode+"&type=hotel&Categorie="+offreencode+"&lat="+lat+"&lon="+lon;


                    AppController app = (AppController) getActivity().getApplication();
                        mRequestQueue = app.getVolleyRequestQueue();


					TextView tv = (TextView) rootView.findViewById(R.id.msg);

					tv.setText(cs[i].toString());

                    String bannieres="http://citytour.example/" + removeAccent(ville) + "/banniere/Image1.png";

                     ImageLoader Loaderbanniere = app.getVolleyImageLoader();
                        NetworkImageView banniere = (NetworkImageView) rootView.findViewById(R.id.fader);
                        banniere.setAdjustViewBounds(true);
                        banniere.setImageUrl(bannieres, Loaderbanniere);

                    ImageLoader imageLoader = app.getVolleyImageLoader();
			final MuseeListAdapter mAdapter = new MuseeListAdapter(app, imageLoader);
                            final ListView listview = (ListView) rootView.findViewById(android.R.id.list);
			listview.setAdapter(mAdapter);

            JsonArrayRequest request1 = new JsonArrayRequest(HOTEL_JSON_URL,
					new Response.Listener<JSONArray>() {
						@Override
						public void onResponse(JSONArray jsonArray) {
							mAdapter.updateMembers(jsonArray);
						}

					},new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							Toast.makeText(getActivity(), "Problème de connection 3G ", Toast.LENGTH_SHORT).show();
						}
					});

			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> madapter, View view,
						int position, long id) {

					JSONObject item = mAdapter.getItem(position);
					String web =item.optString("web");
					String phone =item.optString("phone");
					String coordGPS =item.optString("gps");
					String[] logoParts = item.optString("logo").split("\\|");

				String logo;
		        if (logoParts[0].isEmpty()){
		        	logo =item.optString("logo");
		            }
		          else{
		        	  logo =logoParts[0];
		              }


					String adresse =item.optString("adresse1");
					String nom =item.optString("name");
					String descriptif =item.optString("descriptif");
                                        String descriptif_uk =item.optString("descriptik_uk");
					String mode =item.optString("mode");
					String ville =item.optString("ville");
					String extension =item.optString("extension");
					// Hotel rows never pass a video: the Bundle always gets an empty string,
					// whatever the row holds.
					String video="";

        	InfoDialogFragment tFragment = new InfoDialogFragment();

					Bundle b = new Bundle();
					b.putInt("position", position);
					b.putString("nom", nom);
					b.putString("adresse", adresse);
					b.putString("web", web);
					b.putString("phone", phone);
					b.putString("logo", logo );
					b.putString("coordGPS", coordGPS );

                    if (Locale.getDefault().getDisplayLanguage().contains("English")) {
					b.putString("descriptif", descriptif_uk );
                    }
                    if (Locale.getDefault().getDisplayLanguage().contains("français")) {
					b.putString("descriptif", descriptif );
                    }

					b.putString("ville", ville );
					b.putString("mode", mode );
					b.putString("extension", extension );
					b.putString("video", video );

					tFragment.setArguments(b);

					FragmentManager fragmentManager = getFragmentManager();
					FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

					InfoDialogFragment tPrev = (InfoDialogFragment) fragmentManager
							.findFragmentByTag("info_dialog");
					if (tPrev != null) {
						fragmentTransaction.remove(tPrev);
					}
					tFragment.show(fragmentTransaction, "info_dialog");

				}
			});

		request1.setTag(this);
		// request1 carries the same fragment tag as the other requests, so onDestroyView's
		// cancelAll(this) covers it too.
		mRequestQueue.add(request1);

                                }
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();

		}
                catch (JSONException e){
                	e.printStackTrace();
                    progressDialog.dismiss();
			}
                    }
                }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // As for restaurants, a failed menu request is only logged, and the progress
                    // dialog is closed.
                    VolleyLog.d(TAG, "Error: " + error.getMessage());
                    progressDialog.dismiss();
                }
                });

                jorhotel.setTag(this);
                AppController.getInstance().addToRequestQueue(jorhotel);
            }

	// ----------------------------------BALADER--------------------------
		if (idxStr.equals("SE BALADER") || idxStr.equals("STROLL") || idxStr.equals("FLANIEREN")) {
		// Single-request flow like the museum screen, with type=balade.
		rootView = inflater.inflate(R.layout.underrainculturel1,
				container, false);
		TextView tv = (TextView) rootView.findViewById(R.id.msg);
				tv.setText("Se Balader");

                String BALADE_JSON_URL;

					String villeencode = null;
        			try {
            				villeencode = URLEncoder.encode(ville, "UTF-8");
        			} catch (UnsupportedEncodingException e) {
            				e.printStackTrace();
        			}

				BALADE_JSON_URL = "http://citytour.example/telechargement/index.php?ville=" + villeencode + "&type=balade&lat=" + lat + "&lon=" + lon;

                AppController app = (AppController) getActivity().getApplication();
                mRequestQueue = app.getVolleyRequestQueue();

        String bannieres="http://citytour.example/"+removeAccent(ville)+"/banniere/Image1.png";
        String bannieres2="http://citytour.example/"+removeAccent(ville)+"/banniere/Image2.png";


        ImageLoader Loaderbanniere = app.getVolleyImageLoader();
            NetworkImageView banniere = (NetworkImageView) rootView.findViewById(R.id.fader);
            banniere.setAdjustViewBounds(true);
            banniere.setImageUrl(bannieres, Loaderbanniere);


        ImageLoader imageLoader = app.getVolleyImageLoader();

            final MuseeListAdapter mAdapter = new MuseeListAdapter(app, imageLoader);

                final ListView listview = (ListView) rootView.findViewById(android.R.id.list);
			listview.setAdapter(mAdapter);

        JsonArrayRequest request = new JsonArrayRequest(BALADE_JSON_URL,
					new Response.Listener<JSONArray>() {
						@Override
						public void onResponse(JSONArray jsonArray) {
							mAdapter.updateMembers(jsonArray);
						}

					},new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {

							// The error toast here says that no information is available rather
							// than naming the connection.
							Toast.makeText(getActivity(), "Désolé! Pas d'information disponible !!! ", Toast.LENGTH_SHORT).show();

						}
					});


			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> madapter, View view,
						int position, long id) {

                                    JSONObject item = mAdapter.getItem(position);
					String web =item.optString("web");
					String phone =item.optString("phone");
					String coordGPS =item.optString("gps");
					// The logo value is passed whole, without the split on "|" that the other info
					// branches do.
					String logo =item.optString("logo");

					String adresse =item.optString("adresse1");
					String nom =item.optString("name");
					String descriptif =item.optString("descriptif");
                                        String descriptif_uk =item.optString("descriptik_uk");
					String mode =item.optString("mode");
					String ville =item.optString("ville");
					String extension =item.optString("extension");
					String video=item.optString("video");

        	InfoDialogFragment tFragment = new InfoDialogFragment();

					Bundle b = new Bundle();
					b.putInt("position", position);
					b.putString("nom", nom);
					b.putString("adresse", adresse);
					b.putString("web", web);
					b.putString("phone", phone);
					b.putString("logo", logo );
					b.putString("coordGPS", coordGPS );

                    if (Locale.getDefault().getDisplayLanguage().contains("English")) {
					b.putString("descriptif", descriptif_uk );
                        }
                    if (Locale.getDefault().getDisplayLanguage().contains("français")) {
					b.putString("descriptif", descriptif );
                        }
					b.putString("ville", ville );
					b.putString("mode", mode );
					b.putString("extension", extension );
					b.putString("video", video );

					tFragment.setArguments(b);

					FragmentManager fragmentManager = getFragmentManager();
					FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

					InfoDialogFragment tPrev = (InfoDialogFragment) fragmentManager
							.findFragmentByTag("info_dialog");
					if (tPrev != null) {
						fragmentTransaction.remove(tPrev);
					}
					tFragment.show(fragmentTransaction, "info_dialog");

				}
			});

		request.setTag(this);
		mRequestQueue.add(request);

	}
	// ---------------------------------AGENDA-------------------------
		if (idxStr.equals("INFO LOCALE") || idxStr.equals("LOCAL INFO") || idxStr.equals("INFO LOKAL")) {
		// The agenda screen uses its own adapter, row keys and dialog fragment.
		rootView = inflater.inflate(R.layout.underrainculturel1,
				container, false);

		TextView tv = (TextView) rootView.findViewById(R.id.msg);

				tv.setText("Agenda");
        String AGENDA_JSON_URL;

		String villeencode = null;
        			try {
            				villeencode = URLEncoder.encode(ville, "UTF-8");
        			} catch (UnsupportedEncodingException e) {
            				e.printStackTrace();
            			}

		AGENDA_JSON_URL = "http://citytour.example/"+removeAccent(ville)+"/rss/rsslib.php?url="+agenda;

                AppController app = (AppController) getActivity().getApplication();
                mRequestQueue = app.getVolleyRequestQueue();

        String bannieres="http://citytour.example/"+removeAccent(ville)+"/banniere/Image1.png";

        ImageLoader Loaderbanniere = app.getVolleyImageLoader();
            NetworkImageView banniere = (NetworkImageView) rootView.findViewById(R.id.fader);
            banniere.setAdjustViewBounds(true);
            banniere.setImageUrl(bannieres, Loaderbanniere);

        ImageLoader imageLoader = app.getVolleyImageLoader();
        // AgendaListAdapter takes the same application and ImageLoader, and its getItem also
        // returns a JSONObject.
        final AgendaListAdapter mAdapter = new AgendaListAdapter(app, imageLoader);
        final ListView listview = (ListView) rootView.findViewById(android.R.id.list);
		listview.setAdapter(mAdapter);

        JsonArrayRequest request = new JsonArrayRequest(AGENDA_JSON_URL,
				new Response.Listener<JSONArray>() {
				@Override
				public void onResponse(JSONArray jsonArray) {mAdapter.updateMembers(jsonArray);
				}
			},
			new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Toast.makeText(getActivity(),"Problème de connection 3G ",Toast.LENGTH_SHORT).show();
				}
			});

        // --------------------------Agenda Box--------------------
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> madapter, View view,
						int position, long id) {
                                    // Agenda rows use their own keys: name, logo, lieux,
                                    // description and lien.
                                    JSONObject item = mAdapter.getItem(position);
					String nom =item.optString("name");
					String logo =item.optString("logo");
					String lieu =item.optString("lieux");
					String descriptif =item.optString("description");
					String web =item.optString("lien");
        	AgendaDialogFragment tFragment = new AgendaDialogFragment();
					Bundle b = new Bundle();
					b.putString("nom", nom );
					b.putString("web", web);
					b.putString("lieu", lieu);
					b.putString("logo", logo );
					b.putString("descriptif", descriptif );
					// No local ville exists in this handler, so this is the fragment's field. The
					// dialog gets the city from the arguments, not from the row.
					b.putString("ville", ville );
					tFragment.setArguments(b);
					FragmentManager fragmentManager = getFragmentManager();
					FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
					// A separate tag, "agenda_dialog", keeps the agenda dialog apart from
					// "info_dialog". As above, any earlier agenda dialog is removed in the same
					// transaction.
					AgendaDialogFragment tPrev = (AgendaDialogFragment) fragmentManager
							.findFragmentByTag("agenda_dialog");
					if (tPrev != null) {
						fragmentTransaction.remove(tPrev);
					}
					tFragment.show(fragmentTransaction, "agenda_dialog");
				}
			});
		request.setTag(this);
		mRequestQueue.add(request);
   	}
		// The view from the matching branch is returned at once. Its list fills in later, when the
		// Volley callbacks run.
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// The answers of this fragment's requests need its view and activity, so none comes after.
		AppController.getInstance().getVolleyRequestQueue().cancelAll(this);
		super.onDestroyView();
	}
	
	/**
	 * Builds the marker options at the given point. The icon is the drawable named resName, found
	 * by getIdentifier in this app's package and scaled to 50 by 50 pixels. The marker is then
	 * added to mGoogleMap and returned. The fragment must be attached, because getActivity()
	 * supplies the package name.
	 */
	private Marker drawMarker(LatLng point,String resName) {
	  // Creating an instance of MarkerOptions
	  MarkerOptions markerOptions = new MarkerOptions();

	  // Setting latitude and longitude for the marker
	  markerOptions.position(point);

        Bitmap.Config conf = Bitmap.Config.ARGB_8888;
        Bitmap bmpmarker = Bitmap.createBitmap(48, 48, conf);
        Resources res = getResources();
        // getIdentifier returns 0 when no drawable has that name.
        int resID = res.getIdentifier(resName , "drawable", getActivity().getPackageName());
        bmpmarker = BitmapFactory.decodeResource(getResources(), resID);
        int size = 50;
        // The icon is scaled to a fixed 50x50 whatever the source's aspect ratio, and the filter
        // flag smooths the result.
        bmpmarker = Bitmap.createScaledBitmap(bmpmarker, size, size, true);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bmpmarker));

	  // Adding marker on the Google Map
    Marker m = mGoogleMap.addMarker(markerOptions);

	return m;
  	}


   /**
    * Shows images[imageIndex] and runs one fade cycle on it. When the cycle ends, the listener
    * starts the next image, or image 0 again when forever is true. imageIndex must be a valid
    * index, so an empty array throws at the first setImageResource.
    */
   private void animate(final ImageView imageView, final int images[], final int imageIndex, final boolean forever) {

        int fadeInDuration = 500; // Configure time values here
        int fadeOutDuration = 1000;

        imageView.setVisibility(View.INVISIBLE);    //Visible or invisible by default - this will apply when the animation ends
        imageView.setImageResource(images[imageIndex]);

        Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(fadeInDuration);

        Animation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        // fadeIn ends at 500 ms and fadeOut runs from 3500 to 4500 ms, so each image is fully
        // shown for about three seconds of every pass.
        fadeOut.setStartOffset(3500);
        fadeOut.setDuration(fadeOutDuration);

        // With false, each child animation keeps its own interpolator: deceleration when fading
        // in, acceleration when fading out.
        AnimationSet animation = new AnimationSet(false);
        animation.addAnimation(fadeIn);
        animation.addAnimation(fadeOut);
        animation.setRepeatCount(1);
        imageView.setAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                // With three images, the indexes go 0, 1, 2. At index 2 the test 2 > 2 fails, so
                // the sequence either restarts at 0 or stops.
                if (images.length - 1 > imageIndex) {
                    animate(imageView, images, imageIndex + 1,forever); //Calls itself until it gets to the end of the array
                }
                else {
                    // When forever is false, the sequence ends on the last image and the view
                    // stays INVISIBLE, as set at the start of this method.
                    if (forever == true){
                        animate(imageView, images, 0, forever);  //Calls itself to start the animation all over again in a loop if forever = true
                    }
                }
            }
            public void onAnimationRepeat(Animation animation) {
            }
            public void onAnimationStart(Animation animation) {
            }

        });

    }
    /**
     * Encodes text as UTF-8 and reads those bytes back as ISO-8859-1, so each UTF-8 byte becomes
     * one character. For example, "é" (bytes C3 A9) turns into the two characters "Ã©". Both
     * charsets must exist on every Java platform, so the null return is not reached in practice. A
     * null text throws at getBytes.
     */
    public static String convertToUTF8(String text) {
        String out = null;
        try {
            out = new String(text.getBytes("UTF-8"), "ISO-8859-1");
        } catch (java.io.UnsupportedEncodingException e) {
            return null;
        }
        return out;
    }

    public static String removeAccent(String source) {
        // NFD splits an accented letter into its base letter plus combining marks in U+0300 to
        // U+036F, and replaceAll then drops those marks. "Orléans" becomes "Orleans" and
        // "Saint-Étienne" becomes "Saint-Etienne". Letters with no decomposition, such as "ß" or
        // "œ", stay unchanged.
        return Normalizer.normalize(source, Normalizer.Form.NFD).replaceAll("[\u0300-\u036F]", "");
    }

}
