/*
 * Answers one spoken request, the critere extra, for a given town and radius, in one of several
 * ways picked by keyword tests in selection: a weather-based clothing or activity dialog, a
 * hand-over to the augmented reality screen, a map of nearby places, a cinema list or a server
 * list search. onCreate reads the extras, wires the banner, the Listen label and the microphone
 * button, starts a TTS check, then calls selection once. Spoken text is kept in alertspeaker and
 * read by the Speaker that onActivityResult creates once the TTS check passes. Map results flow
 * from PlacesTask (download) to ParserTask (parse and draw), and each marker id is mapped to its
 * Place in mHMReference so a tapped marker can open a detail dialog. A new spoken query never
 * updates this screen in place; it restarts the activity with the new critere.
 */
package com.android.Guidoo;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.jwetherell.augmented_reality.activity.ARWegoo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class audiolist extends FragmentActivity implements OnListItemListener,LocationListener
{
	
    private static String TAG = audiolist.class.getSimpleName();
	
	/**
	 * Map taken from the layout's map fragment, set only in the nearby-places branch of selection;
	 * onLocationChanged and drawMarker both go through it, so they need that branch to have run
	 * with Play services available.
	 */
	GoogleMap mGoogleMap;
    /**
     * Text-to-speech wrapper, null until the TTS data check reports a pass in onActivityResult;
     * the Listen label and onDestroy both test it for null before use.
     */
    private Speaker myspeaker;
	SupportMapFragment myMapFragment;
	/**
	 * ville, radius and speaktotext come from the launching intent; speaktotext is overwritten
	 * with a list of Places types in the nearby-places branch of selection.
	 */
	private String ville = null,radius,coordgps,speaktotext,villeext ;
	/**
	 * Icon name handed to drawMarker for place types without a dedicated icon, so a drawable with
	 * exactly this name is looked up through getIdentifier.
	 */
	private static final String UNDEFINED = "undefined";
	private ImageButton btnSpeak;
	private TextView tv; 
	/**
	 * Coordinates as strings, read from Commune's statics when the object is built and again in
	 * onCreate; they are parsed back to doubles for the map and pasted as text into the server
	 * URLs.
	 */
	String lat= String.valueOf(Commune.getlatitu()); 
	String lon= String.valueOf(Commune.getlongi()); 
	/**
	 * Weather values captured once when the activity object is built. temp has 273.15 subtracted
	 * to give Celsius, vent is multiplied by 3.6 to turn metres per second into km/h, and neige
	 * and pluie only count when greater than zero.
	 */
	final float temp = Weather.Temperature.getTemp(); 
	/**
	 * Current condition text; selection rewrites a few known values in place into phrases that
	 * read well after 'Avec ce temps' or the hour phrase.
	 */
	String desc = String.valueOf(Weather.CurrentCondition.getDescr()); 
	final float vent = Weather.Wind.getSpeed();
	final float neige = Weather.Snow.getAmmount();
	final float pluie = Weather.Rain.getAmmount();
	/**
	 * Holds the value returned by selection, which is always true.
	 */
	Boolean IsOKbool = false;
	/**
	 * Request codes for startActivityForResult. CHECK_CODE must differ from
	 * REQ_CODE_SPEECH_INPUT.
	 */
	private final int CHECK_CODE = 0x4;
	/**
	 * Last parsed nearby places: written by ParserTask.onPostExecute, saved in onSaveInstanceState
	 * and restored in selection under the key places.
	 */
	Place[] mPlaces = null;
	 private RequestQueue mRequestQueue;
	 /**
	  * alertwegoo is the message and intitule the title shown by the weather and error dialogs.
	  */
	 private String alertwegoo = null ;
	 private String intitule = null;
	 /**
	  * Text the Listen label reads aloud; the success callbacks of the list requests reset it to a
	  * single space.
	  */
	 String alertspeaker = " ";
	 String alertspeak = " ";
	 Commune commune = new Commune ();
	 /**
	  * Maps a marker id to the Place drawn for it, so the marker click listener can find the Place
	  * behind a tapped marker.
	  */
	 HashMap<String, Place> mHMReference = new HashMap<String, Place>();
	/**
	 * Both request codes come back through onActivityResult, which tells the TTS check and the
	 * speech result apart only by this value.
	 */
	private final int REQ_CODE_SPEECH_INPUT = 100;

    /**
     * Asks the platform TTS engine whether voice data is installed; the answer returns to
     * onActivityResult under CHECK_CODE, where the Speaker is created or the data install screen
     * is opened.
     */
    private void checkTTS() {
        Intent check = new Intent();
        check.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
        startActivityForResult(check, CHECK_CODE);
    }

    /** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        // Requesting the action bar feature must come before setContentView, otherwise the
        // framework throws; the bar itself is configured later in onCreateOptionsMenu.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR); 
        setContentView(R.layout.audiolist);
        // Rotation played on the microphone button each time it is tapped.
        Animation animRotate = AnimationUtils.loadAnimation(this, R.anim.anim_rotate);

        /**
         * checking the TTS engine for voice
         */
        checkTTS();
        // The ville and critere extras must be present: removeAccent and URLEncoder.encode on a
        // null ville, and the contains tests in selection on a null critere, would throw. radius
        // is only pasted into a URL and passed on, so a missing one is not checked.
        Intent intent = getIntent();
        ville = intent.getStringExtra("ville");
        radius = intent.getStringExtra("radius");
        speaktotext= intent.getStringExtra("critere");
        
        // Re-reads Commune's coordinates at onCreate time rather than keeping the values captured
        // by the field initialisers.
        lat= String.valueOf(Commune.getlatitu()); 
    	lon= String.valueOf(Commune.getlongi()); 
    	// The application object supplies the shared Volley request queue and image loader used by
    	// every network call in this screen.
    	AppController app = (AppController) getApplication(); 
		mRequestQueue = app.getVolleyRequestQueue();

		// The banner path uses the town name with accents stripped, so a ville of 'Nîmes' appears
		// as 'Nimes' in the path.
		final String bannieres = "http://guide.example/"+removeAccent(ville)+"/banniere/Image1.png";

		ImageLoader Loaderbanniere = app.getVolleyImageLoader();
	
		NetworkImageView banniere =(NetworkImageView) findViewById(R.id.fader);
		// Keeps the banner's aspect ratio when it is scaled into the view.
		banniere.setAdjustViewBounds(true);
		banniere.setImageUrl(bannieres, Loaderbanniere);
		
		 // Tapping this label reads alertspeaker aloud; while the TTS check has not yet returned,
		 // myspeaker is null and the tap does nothing.
		 tv = (TextView) findViewById(R.id.msg);
		 tv.setText("Ecouter!");
    	 tv.setOnClickListener(new View.OnClickListener() {
			  public void onClick(View v) {
				   if (myspeaker != null) {
					   myspeaker.allow(true);
					   myspeaker.speak(alertspeaker);
				   }
			  }
			 });
	     TextView  msg = (TextView)findViewById(R.id.TextView01);
	     // A TextView with marquee ellipsizing only scrolls its text while it is selected.
	     msg.setSelected(true);
	     msg.setText("Balado : l'appli du balading ... Balado : l'appli du balading...");
	     msg.setBackgroundResource(R.drawable.dedos); 
		 // Both values are URL-encoded as UTF-8 before going into query strings; UTF-8 is always
		 // supported, so the catch blocks are not expected to run and would leave the value null.
		 String villeencode=null;
		try {
			villeencode = URLEncoder.encode(ville,"UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
			String critereencode=null;
		try {
			critereencode = URLEncoder.encode(speaktotext,"UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		btnSpeak = (ImageButton) findViewById(R.id.btnmicro);
		 // The microphone button plays the rotation and opens the speech recognizer; the
		 // recognised text later restarts this screen from onActivityResult.
		 btnSpeak.setOnClickListener(new View.OnClickListener() {
		         @Override
		         public void onClick(View v) {
		        	 v.startAnimation(animRotate);
		        	 promptSpeechInput();
		         }
		     });
		 
	     /**
	        *  Adding the data in the listview
		 */
		 IsOKbool=selection(villeencode,critereencode,savedInstanceState);

}
	/**
	 * Opens the promo screen with the promo extra set to wegoo.
	 */
	public void onClick(View v) 
	{
		Intent intent10 = new Intent(this,promo.class);
		intent10.putExtra("promo","wegoo");
		startActivity(intent10);
	}
	 
 
		/**
		 * Showing google speech input dialog
		 * */
		private void promptSpeechInput() {
		// The free-form model with the device locale lets the recognizer accept any phrase; its
		// results return to onActivityResult under REQ_CODE_SPEECH_INPUT.
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
		RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
		getString(R.string.speech_prompt));
		// Devices with no recognizer activity throw ActivityNotFoundException here, which becomes
		// a short toast instead of a crash.
		try {
			startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
		} catch (ActivityNotFoundException a) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.speech_not_supported),
					Toast.LENGTH_SHORT).show();
		}
		
		}
    /**
     * Routes the spoken request to one of these: clothing advice, weather-based suggestions,
     * augmented reality, nearby places on a map, cinema listings, or a server search using either
     * the radius extra or a spoken distance. villeencode and critereencode are the URL-encoded ville
     * and speaktotext. Always returns true.
     */
    public Boolean selection(String villeencode,String critereencode,Bundle savedInstanceState)
    {
    	// Branches are tested in order and the first whose keywords match wins. contains is a
    	// case-sensitive substring test, so 'quel temps' reaches this clothing branch while 'Quel
    	// temps' with a capital does not.
    	if ( speaktotext.contains("m'habiller") || speaktotext.contains("tenue") || speaktotext.contains("vêtement") || speaktotext.contains("température") || speaktotext.contains("quel temps")){
    		// Rewrites four raw condition texts into phrases that fit the spoken sentence;
    		// matching ignores case and any other value is kept as it is.
    		if(desc.equalsIgnoreCase("brume")) {
    		 desc = "brumeux";}
    		if(desc.equalsIgnoreCase("légères pluies")) {
    		 desc = "légèrement pluvieux";}
    		if(desc.equalsIgnoreCase("Bruine légère")) {
       		 desc = "de légères bruines";}
    		if(desc.equalsIgnoreCase("brouillard")) {
       		 desc = "de brouillard";}
    		// Felt temperature from the rounded Celsius temperature and the wind in km/h. Example:
    		// temp 278.15 gives 5 °C and vent 5 m/s gives 18 km/h with 18^0.16 ≈ 1.588, so RC =
    		// 13.2 + 3.1075 + (1.8295 − 11.37) × 1.588 ≈ 1.16, which lands in the 0 to 10 band.
    		// With no wind the power term is 0 and RC = 13.2 + 0.6215 × T.
    		final double RC=13.2+0.6215*Math.round(temp-273.15)+(0.3659*Math.round(temp-273.15)-11.37)*Math.pow((vent*3.6),0.16);             
            // Four bands on RC: below 0, from 0 up to 10, from 10 up to 20, and everything else,
            // which is 20 and above; a NaN RC fails every test and also lands in the last band.
            if (RC < 0){
           	 final String descriptif = desc+" mais froid";
       		 String vetement = "un manteau chaud ";
       		 String accessoire = "un bonnet et une paire de gants";
       		 // The après-ski advice is appended when the snow amount is positive or the condition
       		 // text contains neigeux.
       		 if(neige>0||desc.contains("neigeux") )
       		 {
       			accessoire= accessoire + " et surtout des Après-Ski" ;
       		 }
       		 else {accessoire= accessoire +"";	 
       		 }
             // alertwegoo is the full dialog text with measured and felt temperatures, RC
             // formatted to one decimal in the default locale; alertspeaker is the shorter spoken
             // version without the numbers.
             alertwegoo =  "Avec ce temps "+ descriptif+", une température de "+Math.round(temp-273.15)+" °C pour une température ressentie de "+String.format("%.1f", RC)+" °C, prévoir "
                      + vetement+accessoire+" !"
                      +"\n\n"
                      +"\tBon balading !!!" ;
              alertspeaker = "Avec ce temps "+ descriptif+", prévoir "
                      + vetement+accessoire;
            	}
            else if (RC >= 0 && RC< 10){
            	 final String descriptif = desc+" mais frais";
           	String vetement = "un manteau ";
       		 String accessoire = "et une écharpe";
       		 // The umbrella is added when the rain amount is positive or the text contains
       		 // pluvieux or bruines, the latter matching the 'de légères bruines' rewrite above.
       		 if(pluie>0||desc.contains("pluvieux")||desc.contains("bruines"))
       		 {
       			accessoire= accessoire + ", sans oublier un parapluie" ;
       		 }
       		 else {accessoire= accessoire +"";	 
       		 }
             alertwegoo =  "Avec ce temps "+ descriptif+", une température de "+Math.round(temp-273.15)+" °C pour une température ressentie de "+String.format("%.1f", RC)+" °C, prévoir "
                      + vetement+accessoire+" !"
                      +"\n\n"
                      +"\tBon balading !!!" ;
              alertspeaker = "Avec ce temps "+ descriptif+", prévoir "
                      + vetement+accessoire;
            }
            else if (RC >= 10 && RC < 20){
            	final String descriptif = desc+" mais doux";
            	 String vetement = "un imperméable ou un blouson";
            	 String accessoire = "";
            	 
         		 // In this band accessoire starts empty, so the umbrella phrase replaces it rather
         		 // than being appended.
         		 if(pluie>0||desc.contains("pluvieux")||desc.contains("bruines"))
        		 {
         			accessoire= ", sans oublier un parapluie" ;
        		 }
        		 else {accessoire= "";	 
        		 }
         		 alertwegoo =  "Avec ce temps "+ descriptif+", une température de "+Math.round(temp-273.15)+" °C pour une température ressentie de "+String.format("%.1f", RC)+" °C, prévoir "
                        + vetement+accessoire+" !"
                        +"\n\n"
                        +"\tBon balading !!!" ;
                alertspeaker = "Avec ce temps "+ descriptif+", prévoir "
                        + vetement+accessoire;
                }
        	else {
        		// The warm band never checks rain or snow.
        		final String descriptif = desc+" mais chaud";
        		String vetement = "des lunettes de soleil ";
        		 String accessoire = "et de la crème solaire ";
        		 alertwegoo =  "Avec ce temps "+ descriptif+", une température de "+Math.round(temp-273.15)+" °C pour une température ressentie de "+String.format("%.1f", RC)+" °C, prévoir "
                        + vetement+accessoire+" !"
                        +"\n\n"
                        +"\tBon balading !!!" ;
                alertspeaker = "Avec ce temps "+ descriptif+", prévoir "
                        + vetement+accessoire;
        	}
              // OK only dismisses the dialog, and the method returns straight after showing it, so
              // none of the later branches run.
              AlertDialog alertDialog = new AlertDialog.Builder(audiolist.this).create();
              alertDialog.setTitle("Pour vos visites !");
              alertDialog.setMessage(alertwegoo);
              alertDialog.setIcon(R.drawable.pins);
              alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int which) {
                	dialog.dismiss(); 
                  }
              });
              alertDialog.show();
        	         return true;}
    	 
    	 else if ( speaktotext.contains("activités") || speaktotext.contains("activité") || speaktotext.contains("quoi faire") || speaktotext.contains("visite") || speaktotext.contains("visiter") || speaktotext.contains("visites") || speaktotext.contains("activity") || speaktotext.contains("what to make") || speaktotext.contains("visit")
    			 ){
        		// Same four rewrites as the clothing branch, needed here because only one branch
        		// runs per call.
        		if(desc.equalsIgnoreCase("brume")) {
        	  		   desc = "brumeux";}
              	  		if(desc.equalsIgnoreCase("légères pluies")) {
              	  		   desc = "légèrement pluvieux";}
              	  		if(desc.equalsIgnoreCase("Bruine légère")) {
                 	  		   desc = "de légères bruines";}
              	  		if(desc.equalsIgnoreCase("brouillard")) {
                 	  		   desc = "de brouillard";}
        	// Same felt-temperature formula; here RC only appears in the text and does not choose
        	// the suggestion.
        	final double RC=13.2+0.6215*Math.round(temp-273.15)+(0.3659*Math.round(temp-273.15)-11.37)*Math.pow((vent*3.6),0.16);
        		/*
        		 * Getting the clock to set the welcome sentence
        		 */
        		Date d = new Date();
        		   // HH gives the hour of day from 0 to 23 in the default time zone.
        		   SimpleDateFormat f = new SimpleDateFormat("HH");
      	        	Integer heure = Integer.parseInt(f.format(d));
      	        	String tempo;
        		// Hour bands are 6–9, 10–11, 12–13, 14–17 and 18–22; hours 0–5 and 23 fall to the
        		// last case. Example: at 23h a desc of 'ensoleillé' becomes 'dégagé', which
        		// matches neither condition test below and so gives the night-life suggestion.
        		if(heure >= 6 && heure <10 ){
        			 tempo = "En ce début de matinée ";
        		}
        		else if (heure >= 10 && heure <=11){
        			tempo = "En ce matin ";
          	 	}
        		else if(heure >= 12 && heure <=13){
        			tempo = "Profitez du déjeuner et d'un temps ";
          	 	}
        		else if(heure >= 14 && heure <=17){
        			tempo = "En ce début d'après midi ";
          	 	}
        		else if(heure >= 18 && heure <=22){
        			tempo = "En ce début de soirée ";
          	 	}
        		else
        		{
        			tempo = "A cette heure et un temps ";
        			if(desc.contains("ensoleillé"))
        			{
        				 desc = "dégagé";
        			}
        		}
        		String activite,redirect,accessoire;
        	// Sunny texts suggest outdoor visits; the hour then overrides activite and redirect
        	// for lunch, evening and early morning, checked in that order.
        	if(desc.contains("ensoleillé") || desc.contains("peu ensoleillé"))
        	 {
        		activite = "tout est permis ! laissez aller votre ame de routard, et découvrez toutes les facettes de notre patrimoine local";
        		accessoire = ".";
        		// redirect is a list of search terms joined by '+' that goes into the server URL
        		// as critere; one term is already percent-encoded, so the whole value must not be
        		// encoded again.
        		redirect ="incontournables+balade+mus%C3%A9es";
         		// Snow appends an indoor hint to accessoire and switches the search to restaurants
         		// and museums; a later hour rule can still replace redirect.
         		if(neige>0||desc.contains("neigeux") )
        		 {	accessoire= accessoire+" La neige pourrait toutefois vous faire préférer des visites en intérieur, sans oublier les restaurants gastronomiques locaux";
        			redirect="restaurant+mus%C3%A9es";
        		 }
         		if(tempo.contains("Profitez du déjeuner et d'un temps ")){
           			activite= "pour découvrir la richesse de notre gastronomie locale";
           			redirect="restaurant";
            		}
           		if(tempo.contains("En ce début de soirée ")){
           			activite= " profitez d'une de nos tables gastronomiques ou assister à un spectacle";
           			redirect="restaurant+spectacle";
        		}
           		// Early morning resets accessoire to '.', which drops any snow hint; at any other
           		// hour an accessoire still equal to '.' is cleared. Example: at 15h with sun and
           		// no snow, accessoire goes from '.' to an empty string.
           		if(tempo.contains("En ce début de matinée ")){
           			activite= " commencez par une flanerie sur l'un des sites incontournables de la ville";
           			accessoire = ".";
           			redirect="incontournables";
        		}
           		else if (accessoire.equals(".")) accessoire ="";
        	 }
        	else if(desc.contains("Couvert")||desc.contains("pluvieux")||desc.contains("brumeux")||desc.contains("bruines")||desc.contains("nuageux") )
        	{
        		activite= " des activités d'intérieur sont préférables";
        		accessoire = ".";
        		redirect="restaurant+mus%C3%A9es";
         		if(pluie>0||desc.contains("pluvieux")||desc.contains("bruines"))
        		 {	accessoire= accessoire +" Orientez-vous plutôt vers les musées, voire les découvertes gastronomiques";
        		 redirect="restaurant+mus%C3%A9es";
        		 }
         		if(tempo.contains("Profitez du déjeuner et d'un temps ")){
           			activite= "pour découvrir la richesse de notre gastronomie locale";
           			redirect="restaurant";
            		}
           		if(tempo.contains("En ce début de soirée ")){
           			activite= " profitez d'une de nos tables gastronomiques ou assister à un spectacle";
           			redirect="restaurant+spectacle";
        		}
           		if(tempo.contains("En ce début de matinée ")){
           			activite= " commencez par une flanerie sur l'un des sites incontournables de la ville";
           			accessoire = ".";
           			redirect="incontournables";
        		}
           		else if (accessoire.equals(".")) accessoire ="";
        	}
        	else {
        		// Any other condition text, including the 'dégagé' produced at night, gives the
        		// night-life suggestion with the must-see search terms.
        		activite= "profitez de la vie nocturne locale ";
        		redirect="incontournables";
        		accessoire = ".";}
        	
        	// The suggestion joins hour phrase, condition, temperatures and activity; the spoken
        	// version leaves out the numbers.
        	alertwegoo = tempo + desc +", avec une température de "+Math.round(temp-273.15)+" °C pour une température ressentie de "+String.format("%.1f", RC)+" °C, "
                       + activite+" "+accessoire+" !"
                       +"\n\n"
                       +"\tBon balading !!!" ;
             alertspeaker  = tempo + desc + ","
                       + activite+" "+accessoire;
        	 // The suggestion dialog is shown at once while the list search below runs in the
        	 // background.
        	 AlertDialog alertDialog = new AlertDialog.Builder(this).create();
             alertDialog.setTitle("Nos Suggestions !");
             alertDialog.setMessage(alertwegoo);
             alertDialog.setIcon(R.drawable.pins);
             alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int which) {
            	dialog.dismiss(); 
             }
         });
             alertDialog.show();	
     		// Server search with the redirect terms around the shared coordinates and a fixed
     		// distance of 15, not the radius extra.
     		String redirect_JSON_URL = "http://guide.example/telechargement/vocal.php?"+"ville="+villeencode+"&critere="+redirect+"&lat="+lat+"&lon="+lon+"&distance=15";
             AppController app = (AppController) getApplication();
             ImageLoader imageLoader = app.getVolleyImageLoader();
             
             // The list is bound to an empty adapter first; the Volley success callback, which
             // runs on the main thread, hands the JSON array to updateMembers.
             final MuseeListAdapter  mAdapter = new MuseeListAdapter(app,imageLoader);
             
             final ListView   listview = (ListView)findViewById(android.R.id.list);
     		listview.setAdapter(mAdapter);
             
             // A JsonArrayRequest built from just a URL sends a GET and parses the body as a JSON
             // array; a network failure or a body that is not an array goes to the error listener.
             JsonArrayRequest request = new JsonArrayRequest(redirect_JSON_URL, new Response.Listener<JSONArray>() {
     			@Override
     			public void onResponse(JSONArray jsonArray) 
     			{
     				try 
     				{
     					for (int i = 0; i < jsonArray.length(); i++) {
     					        JSONObject jsonElement = (JSONObject) jsonArray.get(i);
                				
                    }
     					
     			mAdapter.updateMembers(jsonArray);
     			}
     				catch (JSONException e) {e.printStackTrace();}
     			}
     			}, new Response.ErrorListener() {
     				@Override
     			public void onErrorResponse(VolleyError volleyError) 
     				{	
     					 // getDisplayLanguage names the default language in that language, so
     					 // French, English and German devices report 'français', 'English' and
     					 // 'Deutsch'. On any other language none of these blocks run and the
     					 // dialog keeps the earlier alertwegoo and intitule values.
     					 if(Locale.getDefault().getDisplayLanguage().contains("français")){
     							
     							alertwegoo =  "Balado n'a trouvé aucune correspondance !\n Reformuler votre question";
     							alertspeaker= "Balado n'a trouvé aucune correspondance ! Reformuler votre question" ;
     							intitule = "Désolé !";
     							
     						}
     						
     						 if(Locale.getDefault().getDisplayLanguage().contains("English")){
     					        
     								alertwegoo =  "Balado did not find any correspondence!\n Reformulate your question";
     								alertspeaker= "Balado did not find any correspondence! Reformulate your question" ;
     								intitule = "Sorry !";
     							}
     						 if(Locale.getDefault().getDisplayLanguage().contains("Deutsch")){
     								
     								alertwegoo =  "Balado hat keine Korrespondenz gefunden!\n Ihre Frage neu formulieren";
     								alertspeaker= "Balado hat keine Korrespondenz gefunden! Ihre Frage neu formulieren" ;
     								intitule = "Tief betrübt!";
     							}
     					 
     					
     					// OK on the error dialog restarts the speech entry screen with the same
     					// ville and clears the task, so this screen is dropped.
     					AlertDialog alertDialog = new AlertDialog.Builder(  audiolist.this).create();
     			         alertDialog.setTitle(intitule);
     			         alertDialog.setMessage(alertwegoo);
     			         alertDialog.setIcon(R.drawable.pins);
     			         alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
     			         public void onClick(DialogInterface dialog, int which) {
     			        	 Intent intent10 = new Intent(audiolist.this,speaktotext.class);
     			    			intent10.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
     			    			intent10.putExtra("ville",ville);
     			    			startActivity(intent10); 
     			         }
     			     });
     			         alertDialog.show();
     				}
     				});
     		// A tapped row's JSON fields are copied into the arguments of an InfoDialogFragment;
     		// optString gives an empty string for a missing key, so absent fields arrive as empty
     		// strings.
     		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
     			public void onItemClick(AdapterView<?> madapter, View view, int position,
     					long id) {
     					
     				    JSONObject item = mAdapter.getItem(position);
     		    	   //Setting the content to the dialog
     		    	   String web = item.optString("web");
     		    	   String phone = item.optString("phone");
     		    	   String coordGPS = item.optString("gps");
     		    	   String logo = item.optString("logo");
     		    	   String adresse =  item.optString("adresse1");
     		    	   String nom =  item.optString("name");
     		    	   String descriptif = item.optString("descriptif");
     		    	   String descriptif_uk = item.optString("descriptik_uk");
     		    	   String descriptif_de = item.optString("descriptif_de");
     		    	   String mode= item.optString("mode");
     		    	   String ville= item.optString("ville");
     		    	   String extension= item.optString("extension");
     		    	   String video= item.optString("video");
     		    	   InfoDialogFragment tFragment =new InfoDialogFragment();

     		    	   Bundle b = new Bundle();
     		    	   b.putInt("position", position);
     		    	   b.putString("nom", nom);
     		    	   b.putString("adresse", adresse);
     		    	   b.putString("web", web);
     		    	   b.putString("phone", phone);
     		    	   b.putString("logo", logo);
     		    	   b.putString("coordGPS", coordGPS);
     		    	   
     		    	 // Only one descriptif is stored, chosen by display language; on any other
     		    	 // language the key is left out of the bundle.
     		    	 if(Locale.getDefault().getDisplayLanguage().contains("English")){
    					  b.putString("descriptif", descriptif_uk);
    					}
    					
    					if(Locale.getDefault().getDisplayLanguage().contains("français")){
    						  b.putString("descriptif", descriptif);
    					}
    					
    					if(Locale.getDefault().getDisplayLanguage().contains("Deutsch")){
    						  b.putString("descriptif", descriptif_de);
    							  
    					}
     		    	   b.putString("ville", ville);
     		    	   b.putString("mode", mode);
     		    	   b.putString("extension", extension);
     		    	   b.putString("video", video);
     		    	   tFragment.setArguments(b);

     		    	   // Show the text dialog fragment
     		    	   android.app.FragmentManager fragmentManager = audiolist.this.getFragmentManager();
     		    	   FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
     		    	   // Any dialog still showing under info_dialog is removed in the same
     		    	   // transaction, so repeated taps leave only one detail dialog; show adds the
     		    	   // new one and commits.
     		    	   InfoDialogFragment tPrev =(InfoDialogFragment)fragmentManager.findFragmentByTag("info_dialog");
     		    	   if(tPrev != null)
     		    	   {
     		    	           fragmentTransaction.remove(tPrev);
     		    	   }
     		    	   tFragment.show(fragmentTransaction, "info_dialog");
     				}
     			});
     		
             // Tagging the request with this activity lets it be found by tag in the shared queue,
             // for example by cancelAll(this).
             request.setTag(this);
             mRequestQueue.add(request);
            
        	}
    	else if (speaktotext.contains("réalité augmentée"))
				{
				// Hands over to the augmented reality screen with the town and clears the task, so
				// this screen is not kept.
				Intent intentAR = new Intent(this,ARWegoo.class);
				intentAR.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intentAR.putExtra("ville",ville);
				startActivity(intentAR);
				}
			else if (speaktotext.contains("médecin") || speaktotext.contains("pharmacie") || speaktotext.contains("hôpital") || speaktotext.contains("tous les restaurants") || speaktotext.contains("taxi") || speaktotext.contains("bus") || speaktotext.contains("transit_station") || speaktotext.contains("hôtel") || speaktotext.contains("dormir") || speaktotext.contains("manger")||speaktotext.contains("loger")|| speaktotext.contains("déplacer")|| speaktotext.contains("nourrir") || speaktotext.contains("diner") || speaktotext.contains("déjeuner") ||speaktotext.contains("boulanger") || speaktotext.contains("boulangerie") || speaktotext.contains("bakery") || speaktotext.contains("parking") || 
					speaktotext.contains("bar") || speaktotext.contains("boire") || speaktotext.contains("prendre un verre") || speaktotext.contains("drink") || speaktotext.contains("drinking") || speaktotext.contains("café") || 
					speaktotext.contains("discothèque") || speaktotext.contains("night club") || speaktotext.contains("club") || speaktotext.contains("danser") || speaktotext.contains("dance") || speaktotext.contains("dancing") || 
					speaktotext.contains("fleuriste") || speaktotext.contains("florist") ||speaktotext.contains("fleur") ||speaktotext.contains("fleurs")|| speaktotext.contains("flower")|| speaktotext.contains("flowers") || 
					speaktotext.contains("dentiste") ||speaktotext.contains("dentist") || speaktotext.contains("mal aux dents")

						)
			{
				// Reached for any of the keywords above; because contains matches substrings, a
				// longer word containing 'bar', 'bus' or 'club' also lands here. The list panel is
				// hidden and the map panel shown.
				View listLinear =(View) findViewById(R.id.listlinear);
				listLinear.setVisibility(View.GONE);
				View mapLinear =(View) findViewById(R.id.maplinear);
				mapLinear.setVisibility(View.VISIBLE);
				// The inner tests run in order and the first match sets speaktotext to a
				// pipe-separated list of Places types; 'manger au bar' matches the restaurant test
				// before the bar test and becomes 'restaurant'. Inner-only words such as 'soigner'
				// or 'camping' count only when an outer keyword also matched.
				if (speaktotext.contains("médecin") || speaktotext.contains("pharmacie") || speaktotext.contains("hôpital") || speaktotext.contains("soigner"))
						{
					speaktotext ="doctor|pharmacy|hospital";
					alertspeaker = "Pour vous soigner, Balado a trouvé ::";
						}
				else  if (speaktotext.contains("manger") || speaktotext.contains("diner") || speaktotext.contains("déjeuner") || speaktotext.contains("nourrir") || speaktotext.contains("tous les restaurants"))
				{
					speaktotext ="restaurant";
					alertspeaker = "Pour vous restaurer, Balado a trouvé:";
						}
				else if (speaktotext.contains("hôtel") || speaktotext.contains("loger") || speaktotext.contains("dormir"))
						{
					speaktotext ="hotel|lodging";
					alertspeaker = "Pour vous loger, Balado a trouvé:";
						}
				else if (speaktotext.contains("taxi") || speaktotext.contains("bus") ||speaktotext.contains("transport") || speaktotext.contains("déplacer"))
						{
					speaktotext ="taxi|bus|transit_station";
					alertspeaker = "Pour vous déplacer, Balado a trouvé:";
						}
				else if (speaktotext.contains("camping") || speaktotext.contains("campings"))
						{
					speaktotext ="campground";
					alertspeaker = "Pour camping, Balado a trouvé:";
						}
				else if(speaktotext.contains("boulanger") || speaktotext.contains("boulangerie") || speaktotext.contains("bakery"))
						{
					speaktotext ="bakery";
					alertspeaker = "Pour boulangerie, Balado a trouvé:";
						}
				else if(speaktotext.contains("parking") || speaktotext.contains("se garer") || speaktotext.contains("stationner") )
						{
					speaktotext ="parking";
					alertspeaker = "Pour garer votre véhicule, Balado a trouvé:";
						}
				else if(speaktotext.contains("bar") || speaktotext.contains("boire") || speaktotext.contains("prendre un verre") || speaktotext.contains("drink") || speaktotext.contains("drinking") || speaktotext.contains("café"))
						{
					speaktotext ="bar|cafe";
					alertspeaker = "Pour prendre un verre, Balado a trouvé:";
						}
				else if(speaktotext.contains("discothèque") || speaktotext.contains("night club") || speaktotext.contains("club") || speaktotext.contains("danser") || speaktotext.contains("dance") || speaktotext.contains("dancing"))
						{
					speaktotext ="night_club";
					alertspeaker = "Pour danser, Balado a trouvé:";
						}
				else if(speaktotext.contains("fleuriste") || speaktotext.contains("florist") ||speaktotext.contains("fleur") ||speaktotext.contains("fleurs")|| speaktotext.contains("flower")|| speaktotext.contains("flowers"))
						{
					speaktotext ="florist";
					alertspeaker = "Pour offrir des fleurs, Balado a trouvé:";
						}
				else if(speaktotext.contains("dentiste") ||speaktotext.contains("dentist") || speaktotext.contains("mal aux dents"))
						{
					speaktotext ="dentist";
					alertspeaker = "Pour vous soigner, Balado a trouvé:";
						}
				else alertspeaker = "Balado n'a rien  trouvé pour vous! ";
				// Without Play services the resolution dialog is shown with request code 10 and no
				// map or search is set up; that code is not handled in onActivityResult.
				int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());
				if(status!=ConnectionResult.SUCCESS){ // Google Play Services are not available
					int requestCode = 10;
					Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, this, requestCode);
					dialog.show();
				}else {
				// Every later map call in this class, including drawMarker and onLocationChanged,
				// goes through the map taken here.
				mGoogleMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
				
				// The device location layer stays off; the camera instead centres on the shared
				// coordinates at zoom 11, tilted 45 degrees.
				mGoogleMap.setMyLocationEnabled(false);
				LatLng origine = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
				//Camera
				CameraPosition cameraPosition = new CameraPosition.Builder()
				.target(origine)
				.zoom(11)
				.bearing(0)
				.tilt(45)
				.build();
				mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
				// Restoring the markers saved with the instance state
				if(savedInstanceState!=null && savedInstanceState.containsKey("places")){
					mPlaces = (Place[]) savedInstanceState.getParcelableArray("places");
					for(int i=0;i<mPlaces.length;i++){
						LatLng point = new LatLng(Double.parseDouble(mPlaces[i].mLat),Double.parseDouble(mPlaces[i].mLng));
						String selection = mPlaces[i].mType;
						  
						String nom = mPlaces[i].mPlaceName;  
						if(selection.contains("campground")){
						    Marker m1= drawMarker(point,"camping");
						    mHMReference.put(m1.getId(), mPlaces[i]);
						} 
						else if(selection.contains("lodging")){
					        Marker m1= drawMarker(point,"hotel");
					        mHMReference.put(m1.getId(), mPlaces[i]);
						}
					            
						else if(selection.contains("restaurant bon marché")){
						        Marker m1= drawMarker(point,"restaurant");
					            mHMReference.put(m1.getId(), mPlaces[i]);
							}
						else if(selection.contains("restaurant bon marché")&&selection.contains("lodging")){
						        Marker m1= drawMarker(point,"hotelrestaurant");
						        mHMReference.put(m1.getId(), mPlaces[i]);
						        }
						else if(selection.contains("lodging")&&(nom.contains("hôte")||(nom.contains("gite")||nom.contains("gîte")||nom.contains("Gîte")||nom.contains("Hôte")))){
						    Marker m1= drawMarker(point,"hote_gite");
						    mHMReference.put(m1.getId(), mPlaces[i]);
						    } 
						else if(selection.contains("taxi")){
						        Marker m1= drawMarker(point,"taxi");
						        mHMReference.put(m1.getId(), mPlaces[i]);
						}
						else if(selection.contains("bus")){
					        Marker m1= drawMarker(point,"busstation");
					        mHMReference.put(m1.getId(), mPlaces[i]);
						}
						else if(selection.contains("transit_station")){
						        Marker m1= drawMarker(point,"tramway");
						        mHMReference.put(m1.getId(), mPlaces[i]);
							}
						else if(selection.contains("zoo")){
						        Marker m1= drawMarker(point,"zoo");
						        mHMReference.put(m1.getId(), mPlaces[i]);
							}

						else {
							Marker m1= drawMarker(point, UNDEFINED);
							mHMReference.put(m1.getId(), mPlaces[i]);
							}
				
						}
				}

  
				// Clears all markers and shapes from the map before the new search is sent;
				// markers for the results are drawn later by ParserTask.
				mGoogleMap.clear();
			    
				// Building the url to the web service
				StringBuilder sb = new StringBuilder("https://maps.googleapis.com/maps/api/place/nearbysearch/json?");
				sb.append("location="+Double.parseDouble(lat)+","+Double.parseDouble(lon));
				sb.append("&radius=5000");
				// Uri.encode keeps '|' unencoded so the types stay separated, while spaces or
				// accents in a raw spoken text are percent-encoded.
				sb.append("&types="+Uri.encode(speaktotext, "|"));
				sb.append("&sensor=true");
				sb.append("&key=YOUR_API_KEY");
				
				// The download runs on a background thread in PlacesTask, which then starts
				// ParserTask to parse the body and draw the markers.
				PlacesTask placesTask = new PlacesTask();
				placesTask.execute(sb.toString());
				// A tap on a known marker opens a PlaceDialogFragment for its Place, sized with
				// the screen metrics; returning false keeps the map's default tap behaviour of
				// centring on the marker and showing its info window.
				mGoogleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
			        public boolean onMarkerClick(Marker marker) {
			        	
			        	if(mHMReference.containsKey(marker.getId())){
			        		//Get Place for particular marker
			        		Place place = mHMReference.get(marker.getId());
			        		
			        		DisplayMetrics dm = new DisplayMetrics();
			        	     getWindowManager().getDefaultDisplay().getMetrics(dm);
			        		PlaceDialogFragment placeDialogFragment = new PlaceDialogFragment(place,dm);
			        		android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
			        		android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
			                ft.add(placeDialogFragment, "TAG");
			                ft.commit();
		        }
		        return false;
			        }
				});
				
						}
					}

				else if (speaktotext.contains("cinéma"))
				{
					// Cinema requests load a fixed weekly listing feed through the server and show
					// it with AgendaListAdapter; the spoken text is not sent, and a successful
					// load resets alertspeaker to a single space.
					AppController app = (AppController) getApplication();
					ImageLoader imageLoader = app.getVolleyImageLoader();

					final AgendaListAdapter  mAdapter = new AgendaListAdapter(app,imageLoader);

					final ListView   listview = (ListView)findViewById(android.R.id.list);
					listview.setAdapter(mAdapter);

					JsonArrayRequest request = new JsonArrayRequest("http://guide.example/allocine/rsslib.php?url=http://rss.allocine.fr/ac/cine/cettesemaine", new Response.Listener<JSONArray>() {
						@Override
						public void onResponse(JSONArray jsonArray) 
						{
							try 
							{
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonElement = (JSONObject) jsonArray.get(i);
								}

								mAdapter.updateMembers(jsonArray);
								alertspeaker = " ";
							}
							catch (JSONException e) {e.printStackTrace();}
						}
						}, new Response.ErrorListener() {
							@Override
						public void onErrorResponse(VolleyError volleyError) 
							{	
								// Only French and English set a message here; on other languages
								// alertwegoo keeps its earlier value, which may still be null.
								if(Locale.getDefault().getDisplayLanguage().contains("français")){
									alertwegoo =  "Balado n'a trouvé aucune correspondance !\n Reformuler votre question";
									alertspeaker= "Balado n'a trouvé aucune correspondance ! Reformuler votre question" ;
								}

								if(Locale.getDefault().getDisplayLanguage().contains("English")){
									alertwegoo =  "Balado did not find any correspondence!\n Reformulate your question";
									alertspeaker= "Balado did not find any correspondence! Reformulate your question" ;
								}

								AlertDialog alertDialog = new AlertDialog.Builder( audiolist.this).create();
								alertDialog.setTitle("Désolé !");
								alertDialog.setMessage(alertwegoo);
								alertDialog.setIcon(R.drawable.pins);
								alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										Intent intent10 = new Intent( audiolist.this,speaktotext.class);
										intent10.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
										intent10.putExtra("ville",ville);
										startActivity(intent10); 
									}
								});
								alertDialog.show();
							}
							});
					// A tapped row passes its name, logo, description and the value under a
					// GPS-labelled key, stored as lien, to an AgendaDialogFragment.
					listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> madapter, View view, int position,
								long id) {

							JSONObject item = mAdapter.getItem(position);
							//Setting the content to the dialog
							String nom =  item.optString("name");
							String logo = item.optString("logo");
							String lien = item.optString("Coordonn&eacute;es GPS (WGS64)");
							String descriptif = item.optString("description");
							AgendaDialogFragment tFragment =new AgendaDialogFragment();

							Bundle b = new Bundle();
							b.putInt("position", position);
							b.putString("nom", nom);
							b.putString("logo", logo);
							b.putString("descriptif", descriptif);
							b.putString("lien", lien);
							tFragment.setArguments(b);

							// Show the text dialog fragment
							FragmentManager fragmentManager =  audiolist.this.getFragmentManager();
							FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
							// A previous dialog under the same tag is removed in the transaction
							// before the new one is shown.
							spectacleDialogFragment tPrev =(spectacleDialogFragment)fragmentManager.findFragmentByTag("allocine_dialog");
							if(tPrev != null)
							{
								fragmentTransaction.remove(tPrev);
							}
							tFragment.show(fragmentTransaction, "allocine_dialog");
						}
					});
					request.setTag(this);
					mRequestQueue.add(request);
				}

				else if (!speaktotext.contains("rayon") && !speaktotext.contains("distance") && !speaktotext.contains("alentour") && !speaktotext.contains("alentours") && !speaktotext.contains("à la ronde"))
				{
					// Requests with no distance word search the server with the raw spoken text as
					// critere and the radius extra as distance.
					String vocal_JSON_URL = "http://guide.example/telechargement/vocal.php?"+"ville="+villeencode+"&critere="+critereencode+"&lat="+lat+"&lon="+lon+"&distance="+radius;
					AppController app = (AppController) getApplication();
					ImageLoader imageLoader = app.getVolleyImageLoader();

					final MuseeListAdapter  mAdapter = new MuseeListAdapter(app,imageLoader);

					final ListView   listview = (ListView)findViewById(android.R.id.list);
					listview.setAdapter(mAdapter);

					JsonArrayRequest request = new JsonArrayRequest(vocal_JSON_URL, new Response.Listener<JSONArray>() {
						@Override
						public void onResponse(JSONArray jsonArray) 
						{
							try 
							{
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonElement = (JSONObject) jsonArray.get(i);
								}

								mAdapter.updateMembers(jsonArray);
								alertspeaker = " ";
							}
							catch (JSONException e) {e.printStackTrace();}
						}
						}, new Response.ErrorListener() {
							@Override
						public void onErrorResponse(VolleyError volleyError) 
							{	
								if(Locale.getDefault().getDisplayLanguage().contains("français")){
									alertwegoo =  "Balado n'a trouvé aucune correspondance !\n Reformuler votre question";
									alertspeaker= "Balado n'a trouvé aucune correspondance ! Reformuler votre question" ;
								}

								if(Locale.getDefault().getDisplayLanguage().contains("English")){
									alertwegoo =  "Balado did not find any correspondence!\n Reformulate your question";
									alertspeaker= "Balado did not find any correspondence! Reformulate your question" ;
								}

								AlertDialog alertDialog = new AlertDialog.Builder( audiolist.this).create();
								alertDialog.setTitle("Désolé !");
								alertDialog.setMessage(alertwegoo);
								alertDialog.setIcon(R.drawable.pins);
								alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										Intent intent10 = new Intent( audiolist.this,speaktotext.class);
										intent10.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
										intent10.putExtra("ville",ville);
										startActivity(intent10); 
									}
								});
								alertDialog.show();
							}
							});
					listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> madapter, View view, int position,
								long id) {

							JSONObject item = mAdapter.getItem(position);
							//Setting the content to the dialog
							String web = item.optString("web");
							String phone = item.optString("phone");
							String coordGPS = item.optString("gps");
							String logo = item.optString("logo");
							String adresse =  item.optString("adresse1");
							String nom =  item.optString("name");
							String descriptif = item.optString("descriptif");
							String descriptif_uk = item.optString("descriptik_uk");
							String mode= item.optString("mode");
							String ville = item.optString("ville");
							String extension= item.optString("extension");
							String video= item.optString("video");
							InfoDialogFragment tFragment =new InfoDialogFragment();

							Bundle b = new Bundle();
							b.putInt("position", position);
							b.putString("nom", nom);
							b.putString("adresse", adresse);
							b.putString("web", web);
							b.putString("phone", phone);
							b.putString("logo", logo);
							b.putString("coordGPS", coordGPS);
							if(Locale.getDefault().getDisplayLanguage().contains("English")){
								b.putString("descriptif", descriptif_uk);
							}

							if(Locale.getDefault().getDisplayLanguage().contains("français")){
								b.putString("descriptif", descriptif);
							}

							b.putString("ville", ville);
							b.putString("mode", mode);
							b.putString("extension", extension);
							b.putString("video", video);
							tFragment.setArguments(b);

							// Show the text dialog fragment
							android.app.FragmentManager fragmentManager =  audiolist.this.getFragmentManager();
							FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
							InfoDialogFragment tPrev =(InfoDialogFragment)fragmentManager.findFragmentByTag("info_dialog");
							if(tPrev != null)
							{
								fragmentTransaction.remove(tPrev);
							}
							tFragment.show(fragmentTransaction, "info_dialog");
						}
					});
					request.setTag(this);
					mRequestQueue.add(request);
				}

				else{
					/**
					 * Search radius spoken by the user, 5 by default
					 */
					String distance = speaktotext.replaceAll("[^0-9]", "");
					// Every digit in the spoken text is concatenated into the distance: 'musées à
					// 10 km à la ronde' gives 10, 'rayon de 2 à 5 km' gives 25, and a text with no
					// digit falls back to 5.
					if (distance.isEmpty()) {
						distance = "5";
					}
					// Same server search as the radius case, with the spoken distance in place of
					// the radius extra.
					String vocal_JSON_URL = "http://guide.example/telechargement/vocal.php?"+"ville="+villeencode+"&critere="+critereencode+"&lat="+lat+"&lon="+lon+"&distance="+distance;
					AppController app = (AppController) getApplication();
					ImageLoader imageLoader = app.getVolleyImageLoader();

					final MuseeListAdapter  mAdapter = new MuseeListAdapter(app,imageLoader);

					final ListView   listview = (ListView)findViewById(android.R.id.list);
					listview.setAdapter(mAdapter);

					JsonArrayRequest request = new JsonArrayRequest(vocal_JSON_URL, new Response.Listener<JSONArray>() {
						@Override
						public void onResponse(JSONArray jsonArray) 
						{
							try 
							{
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonElement = (JSONObject) jsonArray.get(i);
								}

								mAdapter.updateMembers(jsonArray);
								alertspeaker = " ";
							}
							catch (JSONException e) {
								// A parsing failure is logged and updateMembers is skipped, so the
								// list stays empty.
								e.printStackTrace();
								Log.v("erreur", "Error: " + e.getMessage());
							}
						}
						}, new Response.ErrorListener() {
							@Override
						public void onErrorResponse(VolleyError volleyError) 
							{	
								if(Locale.getDefault().getDisplayLanguage().contains("français")){
									alertwegoo =  "Balado n'a trouvé aucune correspondance !\n Reformuler votre question";
									alertspeaker= "Balado n'a trouvé aucune correspondance ! Reformuler votre question" ;
								}

								if(Locale.getDefault().getDisplayLanguage().contains("English")){
									alertwegoo =  "Balado did not find any correspondence!\n Reformulate your question";
									alertspeaker= "Balado did not find any correspondence! Reformulate your question" ;
								}

								AlertDialog alertDialog = new AlertDialog.Builder( audiolist.this).create();
								alertDialog.setTitle("Désolé !");
								alertDialog.setMessage(alertwegoo);
								alertDialog.setIcon(R.drawable.pins);
								alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										Intent intent10 = new Intent( audiolist.this,speaktotext.class);
										intent10.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
										intent10.putExtra("ville",ville);
										startActivity(intent10); 
									}
								});
								alertDialog.show();
							}
							});
					// Same as the other detail handlers, without the video extra and without a
					// German description.
					listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> madapter, View view, int position,
								long id) {

							JSONObject item = mAdapter.getItem(position);
							//Setting the content to the dialog
							String web = item.optString("web");
							String phone = item.optString("phone");
							String coordGPS = item.optString("gps");
							String logo = item.optString("logo");
							String adresse =  item.optString("adresse1");
							String nom =  item.optString("name");
							String descriptif = item.optString("descriptif");
							String descriptif_uk = item.optString("descriptik_uk");
							String ville = item.optString("ville");
							String mode= item.optString("mode");
							String extension= item.optString("extension");
							InfoDialogFragment tFragment =new InfoDialogFragment();

							Bundle b = new Bundle();
							b.putInt("position", position);
							b.putString("nom", nom);
							b.putString("adresse", adresse);
							b.putString("web", web);
							b.putString("phone", phone);
							b.putString("logo", logo);
							b.putString("coordGPS", coordGPS);
							if(Locale.getDefault().getDisplayLanguage().contains("English")){
								b.putString("descriptif", descriptif_uk);
							}

							if(Locale.getDefault().getDisplayLanguage().contains("français")){
								b.putString("descriptif", descriptif);
							}

							b.putString("mode", mode);
							b.putString("ville", ville);
							b.putString("extension", extension);
							tFragment.setArguments(b);

							// Show the text dialog fragment
							android.app.FragmentManager fragmentManager =  audiolist.this.getFragmentManager();
							FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
							InfoDialogFragment tPrev =(InfoDialogFragment)fragmentManager.findFragmentByTag("info_dialog");
							if(tPrev != null)
							{
								fragmentTransaction.remove(tPrev);
							}
							tFragment.show(fragmentTransaction, "info_dialog");
						}
					});
					request.setTag(this);
					mRequestQueue.add(request);
				}
			// Every path, including the early return of the clothing branch, returns true.
			return true;
			}
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
	        // Inflate the menu; this adds items to the action bar if it is present.
	        MenuInflater inflater = getMenuInflater();
	        inflater.inflate(R.menu.activity_main, menu);
	        // getActionBar exists from API 11, so older devices keep the default look; here the up
	        // arrow is enabled and the bar background set to white.
	        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
	        {
	        	ActionBar actionBar = getActionBar();
		        actionBar.setDisplayHomeAsUpEnabled(true);
	       
			     actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
	        }
		        return true;
	    }
	    @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        boolean result = true;
	        // Entries started with NEW_TASK and CLEAR_TASK replace the whole task, while the
	        // others stack on top of this screen.
	        switch (item.getItemId()) 
	        {
	        	case R.id.menu_presentation: // this is when the button is clicked
	        		Intent intent3 = new Intent(this,Contact.class);
	        		startActivity(intent3);
	                break;
	        	case R.id.menu_aide: // this is when the button is clicked
	                Intent intent = new Intent(this,Aide.class);
	                startActivity(intent);
	                break;
	        	// Up returns to the speech entry screen for the same town, clearing this task.
	        	case android.R.id.home:
	        		Intent intent10 = new Intent(this,speaktotext.class);
	             	intent10.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
	             	intent10.putExtra("ville",ville);
	             	startActivity(intent10);
	                break;
	        	// Both search entries open the same Search screen.
	        	case R.id.menu_search:
	        		// Create new intent to start activity
	        		Intent intent1 = new Intent(this,Search.class);
	        		intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
	        		startActivity(intent1);
	        		break ;
	        	case R.id.menu_search1:
	        		// Create new intent to start activity
	        		Intent intent6 = new Intent(this,Search.class);
	        		intent6.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
	        		startActivity(intent6);
	        		break ;
	        	// Settings is consumed without action, so it returns true and opens nothing.
	        	case R.id.menu_settings:
	       			break;
	        	case R.id.menu_list : // this is when the button is clicked
	        		Intent intent9 = new Intent(this,Introduction.class);
	             	intent9.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
	             	startActivity(intent9);
	                break;
	        	case R.id.menu_about : // this is when the button is clicked
	             	 Intent intent5 = new Intent(this,About.class);
	             	 startActivity(intent5);
                 break;
	        
	        	case R.id.menu_legalnotices : // this is when the button is clicked
					// Shows the Play services open-source license text in a plain dialog.
					String LicenseInfo = GooglePlayServicesUtil.getOpenSourceSoftwareLicenseInfo(getApplicationContext());
					AlertDialog.Builder LicenseDialog = new AlertDialog.Builder(this);
					LicenseDialog.setTitle("Legal Notices");
					LicenseDialog.setMessage(LicenseInfo);
					LicenseDialog.show();
					break;
	        	case R.id.menu_out:
	            	 
	            	 // Behaves like the back key.
	            	 onBackPressed();
	        		break;
	        	case R.id.menu_pratique:
	                    Intent intent7 = new Intent(this, PlaceActivityPhto.class);
	                    intent7.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
	                 startActivity(intent7);
	                break;
                 // Unknown items go to the superclass, whose answer is returned.
                 default:
	               result = super.onOptionsItemSelected(item);
	        }
	        return result;
	        
  }
	/**
	 * Shows images one after another on imageView: each fades in over 500 ms, stays 3000 ms, then
	 * fades out over 1000 ms starting at 3500 ms. When a cycle ends the listener calls animate for
	 * the next index; after the last index it restarts at 0 only if forever is true. Example:
	 * three images from index 0 show 0, 1, 2 and then stop, or loop back to 0.
	 */
	private void animate(ImageView imageView, int[] images, int imageIndex, boolean forever) {
		//imageView <-- The View which displays the images
		//images[] <-- Holds R references to the images to display
		//imageIndex <-- index of the first image to show in images[]
		//forever <-- If equals true then after the last image it starts all over again with the first image resulting in an infinite loop. You have been warned.
		 
		 int fadeInDuration = 500; // Configure time values here
		 int fadeOutDuration = 1000;
		 int timeOn = 3000;	     
		 // The view is left invisible, so it stays hidden once the fade-out has ended.
		 imageView.setVisibility(View.INVISIBLE);    //Visible or invisible by default - this will apply when the animation ends
		 imageView.setImageResource(images[imageIndex]);
		 
		 Animation fadeIn = new AlphaAnimation(0, 1);
		 fadeIn.setInterpolator(new DecelerateInterpolator());
		 fadeIn.setDuration(fadeInDuration);
		 
		 Animation fadeOut = new AlphaAnimation(1, 0);
		 fadeOut.setInterpolator(new AccelerateInterpolator());
		 fadeOut.setStartOffset(fadeInDuration + timeOn);
		 fadeOut.setDuration(fadeOutDuration);
		 
		 // false lets each child animation keep its own interpolator.
		 AnimationSet animation = new AnimationSet(false);
		 animation.addAnimation(fadeIn);
		 animation.addAnimation(fadeOut);
		 animation.setRepeatCount(1);
		 imageView.setAnimation(animation);
		 
		 animation.setAnimationListener(new Animation.AnimationListener() {
		  public void onAnimationEnd(Animation animation) {
			  if(images.length - 1 > imageIndex) {
				  animate(imageView, images, imageIndex + 1,forever); //Calls itself until it gets to the end of the array
		  }
		  else {
			  if (forever == true){
		   	animate(imageView, images, 0,forever);  //Calls itself to start the animation all over again in a loop if forever = true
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
	 * Encodes s as UTF-8 bytes and decodes those bytes as ISO-8859-1, so each UTF-8 byte becomes
	 * one character: 'é', bytes C3 A9, turns into the two characters 'Ã©', while ASCII text is
	 * unchanged. Returns null if an encoding is unsupported; a null s throws.
	 */
	public static String convertToUTF8(String s) {
		String out = null;
		try {
			out = new String(s.getBytes("UTF-8"), "ISO-8859-1");
		} catch (java.io.UnsupportedEncodingException e) {
			return null;
		}
		return out;
    }
	/**
	 * NFD splits an accented letter into its base letter and combining marks in U+0300 to U+036F,
	 * which the regex then deletes: 'é' becomes 'e' and 'ç' becomes 'c'. A null source throws.
	 */
	public static String removeAccent(String source) {
		   return Normalizer.normalize(source, Normalizer.Form.NFD).replaceAll("[\u0300-\u036F]", "");
		}
		      @Override
			protected void onDestroy() {
    	        // The speaker exists only if the TTS check passed, hence the null test before
    	        // releasing it.
    	        if (myspeaker != null)
    	        myspeaker.destroy();
    	       super.onDestroy();
    	} 
				  @Override
				    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
				    {
				    	// Both request codes share this method; each block tests its own code, so
				    	// results under any other code are passed to the superclass only.
				    	super.onActivityResult(requestCode, resultCode, data);
				        if (requestCode == CHECK_CODE) 
				        {
				    		  // A pass creates the Speaker; otherwise the platform screen for
				    		  // installing TTS data opens and myspeaker stays null for this
				    		  // instance.
				    		  if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) 
				    		  { 
				    		    // success, create the TTS instance
				    		    myspeaker = new Speaker(this); 
				    		  }
				    		  else
				    		  {
				    		    // missing data, install it
				    		    Intent install = new Intent();
				    		    install.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
				    		    startActivity(install);
				    		  }
				    		}
				        if(requestCode == REQ_CODE_SPEECH_INPUT){
		                	
		        	        // A cancelled recognizer or missing data is ignored. On success the
		        	        // first hypothesis, which the recognizer ranks highest, becomes the
		        	        // new critere and this activity starts afresh with the same town and
		        	        // radius, clearing the old task.
		        	        if (resultCode == RESULT_OK && null != data) {
		                        // Get list of possible speech outputs.
		                        ArrayList<String> result = data
		                                .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
		                        // Set the returned speech and launch
		                        // next activity
  	        	Intent intent10 = new Intent(this,audiolist.class);
  	        	intent10.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
  	        	intent10.putExtra("critere",result.get(0));
  	        	intent10.putExtra("ville",ville);
  	        	intent10.putExtra("radius",radius);
  	        	startActivity(intent10);
    
		                    }

		                }}
				   
				  /**
			       * Saving Markers on Google Map
			       * */
			      @Override
			      protected void onSaveInstanceState(Bundle outState) {
			       
			      // Only a non-null place array is saved; selection restores it under the same key
			      // in the map branch.
			      if(mPlaces!=null){
			        outState.putParcelableArray("places", mPlaces);
			       }

			       super.onSaveInstanceState(outState);
			      }

			      /**
			       * A method to download json data from url
			       */
			      private String downloadUrl(String strUrl) throws IOException{
			       String data = "";
			       InputStream iStream = null;
			       HttpURLConnection urlConnection = null;
			       try{
			              URL url = new URL(strUrl);

			              // Creating an http connection to communicate with url 
			         urlConnection = (HttpURLConnection) url.openConnection(); 

			         // Connecting to url 
			         urlConnection.connect(); 

			                // Reading data from url 
			         iStream = urlConnection.getInputStream(); 

			         // InputStreamReader without a charset uses the platform default, which is
			         // UTF-8 on Android.
			         BufferedReader br = new BufferedReader(new InputStreamReader(iStream)); 

			         StringBuffer sb  = new StringBuffer(); 

			         String line = ""; 
			         while( ( line = br.readLine())  != null){ 
			             sb.append(line); 
			         } 

			         data = sb.toString(); 
			         br.close(); 

			        }catch(Exception e){ 
			         Log.d("Exception while downloading url", e.toString()); 
			        }finally{
			         if (iStream != null)
			        	 iStream.close();
			         urlConnection.disconnect();
			        }
			       return data;
			     }

			     /**
			      * Clears the map and recentres on the new fix at zoom 11; it needs mGoogleMap to
			      * have been set in the map branch of selection.
			      */
			     @Override
			     public void onLocationChanged(Location location) {
			       // Clears all the existing markers
			      mGoogleMap.clear();

			      double mLatitude=location.getLatitude();
			      double mLongitude=location.getLongitude();
			      LatLng latLng = new LatLng(mLatitude, mLongitude);
			      mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
			      mGoogleMap.animateCamera(CameraUpdateFactory.zoomTo(11));

			     }

			     /**
			      * The remaining LocationListener callbacks do nothing.
			      */
			     @Override
			     public void onProviderDisabled(String provider) {

			     }

			     @Override
			     public void onProviderEnabled(String provider) {

			     }

			     @Override
			     public void onStatusChanged(String provider, int status, Bundle extras) {

			     }
			  /**
			   * Second stage of the map search: parses the downloaded JSON into Places off the
			   * main thread, then draws one marker per place on the main thread.
			   */
			  private class ParserTask extends AsyncTask<String, Integer, Place[]>{

			       JSONObject jObject;

			       @Override
			       protected Place[] doInBackground(String... jsonData) {

			             Place[] places = null;
			             PlaceJSONParserPhoto placeJsonParser = new PlaceJSONParserPhoto();

			           try{
			             // An empty or invalid body throws here; the exception is logged and
			             // places stays null. Example: a failed download returns an empty string,
			             // new JSONObject of it throws, and onPostExecute then stores null and
			             // returns.
			             jObject = new JSONObject(jsonData[0]);

			              /** Getting the parsed data as an array */
			              places = placeJsonParser.parse(jObject);

			           }catch(Exception e){
			              Log.d("Exception",e.toString());
			           }
			           return places;
			       }

			        @Override
			        protected void onPostExecute(Place[] places) {
			        	// mPlaces is overwritten even with null, so after a failed search
			        	// onSaveInstanceState has nothing to save.
			        	mPlaces= places;
			        	if(places == null){
			        		return;
			        	}

				       for(int i=0;i<places.length;i++){ 
				        // Creating a marker
				        Place place =places[i];
				  		double lat = Double.parseDouble(place.mLat);
				  		double lng = Double.parseDouble(place.mLng);
				  		LatLng latLng = new LatLng(lat, lng);
				  		String selection = mPlaces[i].mType;
				  		
				  		String nom = mPlaces[i].mPlaceName;
				  		// Icon choice by type string, first match wins. Lodging is split further:
				  		// names containing 'Hôte', 'hôte' or a gîte spelling take hote_gite, and
				  		// 'Hôtel du Parc' matches too since it contains 'Hôte'; types also
				  		// containing 'restaurant' take hotelrestaurant, the rest hotel. 'bus' is
				  		// tested before 'transit_station', so a type string holding both gets the
				  		// bus icon.
				  		if(selection.contains("campground")){
						    Marker m1= drawMarker(latLng,"camping");
						    mHMReference.put(m1.getId(), mPlaces[i]);
						} 
						else if(selection.contains("lodging")){
							if(nom.contains("Hôte") || nom.contains("hôte")|| nom.contains("gite")||nom.contains("gîte")||nom.contains("Gîte")){
								 Marker m1= drawMarker(latLng, "hote_gite");
								    mHMReference.put(m1.getId(), mPlaces[i]);
								    }
							
							else if(selection.contains("restaurant")){
								Marker m1= drawMarker(latLng, "hotelrestaurant");
							    mHMReference.put(m1.getId(), mPlaces[i]);
							}
							
							else {
								Marker m1= drawMarker(latLng, "hotel");
							    mHMReference.put(m1.getId(), mPlaces[i]);
							}
						      }
						else if(selection.contains("restaurant")){
							Marker m1= drawMarker(latLng, "restaurant");
						        mHMReference.put(m1.getId(), mPlaces[i]);
							}
						else if(selection.contains("taxi")){
						        Marker m1= drawMarker(latLng, "taxi");
						        mHMReference.put(m1.getId(), mPlaces[i]);
							}
						else if(selection.contains("bus")){
							Marker m1= drawMarker(latLng, "busstation");
						        mHMReference.put(m1.getId(), mPlaces[i]);
							}
						else if(selection.contains("transit_station")){
							Marker m1= drawMarker(latLng, "tramway");
						        mHMReference.put(m1.getId(), mPlaces[i]);
						    }
						else if(selection.contains("zoo")){
							Marker m1= drawMarker(latLng, "zoo");
						        mHMReference.put(m1.getId(), mPlaces[i]);
							}
						else if(selection.contains("doctor")){
							Marker m1= drawMarker(latLng, "docteur");
						        mHMReference.put(m1.getId(), mPlaces[i]);
							}
				  	else if(selection.contains("pharmacy")){
				  		Marker m1= drawMarker(latLng, "pharmacie");
				  		mHMReference.put(m1.getId(), mPlaces[i]);
							}
						else if(selection.contains("hospital")){
							Marker m1= drawMarker(latLng, "hopital");
						        mHMReference.put(m1.getId(), mPlaces[i]);
							}
						else {
							Marker m1= drawMarker(latLng, UNDEFINED);
							mHMReference.put(m1.getId(), mPlaces[i]);
							}
				  		}
			        }
			       }
			  /**
			   * Places a marker whose icon is the drawable named by icone, found by name through
			   * getIdentifier and scaled to 20 by 20 pixels, and returns it so the caller can key
			   * mHMReference by its id. icone must name a drawable in this package, and mGoogleMap
			   * must be set.
			   */
			  private Marker drawMarker(LatLng latLng, String icone) {
				  MarkerOptions markerOptions = new MarkerOptions();
				  markerOptions.position(latLng);
					Bitmap.Config conf = Bitmap.Config.ARGB_8888;
					Bitmap bmp = Bitmap.createBitmap(48, 48, conf);
				       Resources res = getResources();
				    	int resID = res.getIdentifier(icone , "drawable", getPackageName());
				    	markerOptions.icon(BitmapDescriptorFactory
			    				.fromBitmap(Bitmap.createScaledBitmap(BitmapFactory
			    						.decodeResource(getResources(), resID), 20, 20, true)));
					
				  // Placing the marker on the map
				  Marker m = mGoogleMap.addMarker(markerOptions);
				  
				  return m;
				 }
			 /**
			  * First stage of the map search: downloads the URL passed to execute on a background
			  * thread, then on the main thread starts a ParserTask with the body.
			  */
			 private class PlacesTask extends AsyncTask<String, Integer, String>{
				  
			     String data = null;
			   
			     @Override
			     protected String doInBackground(String... url) {
			        try{
			      		Log.d("URL:",url[0]);
			           // downloadUrl turns most failures into an empty string; the catch here logs
			           // anything it still throws, leaving data null.
			           data = downloadUrl(url[0]);
			        }catch(Exception e){
			           Log.d("Background Task",e.toString());
			         }
			          return data; 
			     }
			     
			     @Override
			     protected void onPostExecute(String result) {
			       // A new ParserTask is built each time because an AsyncTask instance can execute
			       // only once.
			       ParserTask parserTask = new ParserTask();
			       parserTask.execute(result);
			     }
			    }

		}
