/*
 * Rebuilds the local SQLite database from XML resources bundled with the app while a horizontal
 * progress dialog is shown, then opens the Introduction screen. onCreate opens the database
 * through DatabaseFilm, drops eleven tables, passes the emptied database to DatabaseFilm.onCreate,
 * and starts a background thread. That thread reads ten XML resources in a fixed order, reading
 * data twice, and inserts one row per matching element into the table of the same purpose. After
 * each circuit in data and each rallyeangers1 fiche it posts a message to progressHandler, which
 * runs on the main thread and advances the bar. Once the thread has set progress to maxData and
 * posted a last message, the handler closes the database and moves on, so db and progressDialog
 * are shared by both threads.
 */
package com.android.Guidoo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Acts as a one-shot loading screen: nothing here is reused after finish() sends the user to
 * Introduction.
 */
public class DataConstruction extends Activity{
	/**
	 * Created in onCreate, updated by the background thread and by progressHandler, and dismissed
	 * by the handler when progress reaches its maximum.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Opened in onCreate, written by the background thread, and closed only by progressHandler on
	 * the final message.
	 */
	private SQLiteDatabase db;
	private DatabaseFilm databaseFilm;
	/**
	 * Upper bound of the bar; reaching it is what ends the screen, not the number of rows
	 * inserted.
	 */
	private int maxData = 20;
	/**
	 * Step added to the bar for each progress message below the maximum.
	 */
	private int increment = 1;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 

		// Reset here as well as at the field so a recreated activity always steps by one.
		increment = 1;
		progressDialog = new ProgressDialog(this);
		// A back press can dismiss the dialog, but the background thread keeps importing.
		progressDialog.setCancelable(true);
		progressDialog.setMessage("Création de la base de données en cours ...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setProgress(0);
		// Must be set before any message arrives, because progressHandler compares getProgress
		// against getMax to decide when to leave.
		progressDialog.setMax(maxData); 

		try { 
			// Opens "dbpoint.db" at schema version 1 through the helper.
			databaseFilm = new DatabaseFilm(getBaseContext(), "dbpoint.db", null, 1);
			
			// Any exception from here to the schema call is only logged under the tag "ENI", and
			// the import thread is still started afterwards.
			db = databaseFilm.getWritableDatabase();

			// Désactiver le verrouillage de la base
			db.setLockingEnabled(false);

			// Supprimer les tables de la base
			db.execSQL("DROP TABLE IF EXISTS louplande");
			// Each drop runs before databaseFilm.onCreate, so that call sees a database without
			// these tables and starts from empty ones on every launch.
			db.execSQL("DROP TABLE IF EXISTS itineraire");
			db.execSQL("DROP TABLE IF EXISTS lemansgalloromain");
			db.execSQL("DROP TABLE IF EXISTS sarthegalloromaine");
			db.execSQL("DROP TABLE IF EXISTS datafiche");
			db.execSQL("DROP TABLE IF EXISTS sartheneolithique");
			db.execSQL("DROP TABLE IF EXISTS rallye");
			db.execSQL("DROP TABLE IF EXISTS rallyeangers1");
			db.execSQL("DROP TABLE IF EXISTS sablemalicorne");
			db.execSQL("DROP TABLE IF EXISTS datanautique");
			db.execSQL("DROP TABLE IF EXISTS artromanlaval");
						
			// Création de la base
			databaseFilm.onCreate(db);

		}catch (Exception e) { Log.i("ENI", "Err = "+e.getMessage()); }

		// TRAITEMENT EN BACKGROUND 
		Thread background = new Thread(new Runnable() {
			// Runs off the main thread so parsing and inserts do not block the dialog; only
			// Handler messages cross back to the UI thread.
			public void run() {
				// A parse or read error in any resource stops the whole sequence at that point, so
				// later resources are not imported.
				try {

					// Each resource parser starts before the first element, so the loop tests the
					// current event before calling next.
					XmlResourceParser xpp1 = getResources().getXml(R.xml.lemansgalloromain);
					while (xpp1.getEventType()!=XmlPullParser.END_DOCUMENT) {
						// Only start tags carry attributes; text, end tags and other events are
						// skipped by advancing.
						if(xpp1.getEventType()==XmlPullParser.START_TAG) {
							// Elements with any other name, such as a wrapping root element,
							// produce no row.
							if(xpp1.getName().equals("point")){
								ContentValues values = new ContentValues();
								// Attributes are read by position, not by name, so each point
								// element must list cat, titre, date, lat, long, img and web in
								// that order.
								values.put("cat", xpp1.getAttributeValue(0));
								values.put("titre", xpp1.getAttributeValue(1));
								values.put("date", xpp1.getAttributeValue(2));
								values.put("lat", xpp1.getAttributeValue(3));
								values.put("long", xpp1.getAttributeValue(4));
								values.put("img", xpp1.getAttributeValue(5));
								values.put("web", xpp1.getAttributeValue(6));
								// One row per point element; insert returns -1 rather than
								// throwing when a row cannot be written, and that value is
								// ignored.
								db.insert("lemansgalloromain", null, values);
							}
						}
						// Advancing at the end of every pass is what lets the loop reach
						// END_DOCUMENT.
						xpp1.next();
					}
					// Each parser is closed before the next resource is opened.
					xpp1.close();
					
					XmlResourceParser xpp2 = getResources().getXml(R.xml.louplande);
					while (xpp2.getEventType()!=XmlPullParser.END_DOCUMENT) {
						if(xpp2.getEventType()==XmlPullParser.START_TAG) {
							if(xpp2.getName().equals("point")){
								ContentValues values = new ContentValues();
								values.put("cat", xpp2.getAttributeValue(0));
								values.put("titre", xpp2.getAttributeValue(1));
								values.put("date", xpp2.getAttributeValue(2));
								values.put("lat", xpp2.getAttributeValue(3));
								values.put("long", xpp2.getAttributeValue(4));
								values.put("img", xpp2.getAttributeValue(5));
								values.put("web", xpp2.getAttributeValue(6));
								db.insert("louplande", null, values);
							}
						}
						xpp2.next();
					}
					xpp2.close();
					
					// The data resource feeds itineraire here and is parsed again just below for
					// rallye.
					XmlResourceParser xpp3 = getResources().getXml(R.xml.data);
					while (xpp3.getEventType()!=XmlPullParser.END_DOCUMENT) {
						if(xpp3.getEventType()==XmlPullParser.START_TAG) {
							// The circuit element carries sixteen positional attributes, indexes 0
							// to 15, mapped in this exact order to itineraire columns.
							if(xpp3.getName().equals("circuit")){
								ContentValues values = new ContentValues();
								values.put("division", xpp3.getAttributeValue(0));
								values.put("cat", xpp3.getAttributeValue(1));
								values.put("titre", xpp3.getAttributeValue(2));
								values.put("nomtab", xpp3.getAttributeValue(3));
								values.put("vignette", xpp3.getAttributeValue(4));
								values.put("DEPARTLAT", xpp3.getAttributeValue(5));
								values.put("DEPARTLNG", xpp3.getAttributeValue(6));
								values.put("ARRIVEELAT", xpp3.getAttributeValue(7));
								values.put("ARRIVEELNG", xpp3.getAttributeValue(8));	
								values.put("MODE", xpp3.getAttributeValue(9));
								values.put("PADDING", xpp3.getAttributeValue(10));
								values.put("accessible", xpp3.getAttributeValue(11));
								values.put("achat", xpp3.getAttributeValue(12));
								values.put("prix", xpp3.getAttributeValue(13));
								values.put("type", xpp3.getAttributeValue(14));
								values.put("titrebtn", xpp3.getAttributeValue(15));
								db.insert("itineraire", null, values);
								
								// Each circuit advances the bar by one, so with maxData 20 and
								// increment 1 this pass alone moves the bar one step per circuit.
								progressHandler.sendMessage(progressHandler.obtainMessage());
							}
						}
						xpp3.next();
					}
					xpp3.close();
					
					// A second, independent parse of data fills rallye with the same circuits,
					// again one progress message each.
					XmlResourceParser xpp3b = getResources().getXml(R.xml.data);
					while (xpp3b.getEventType()!=XmlPullParser.END_DOCUMENT) {
						if(xpp3b.getEventType()==XmlPullParser.START_TAG) {
							if(xpp3b.getName().equals("circuit")){
								ContentValues values = new ContentValues();
								values.put("division", xpp3b.getAttributeValue(0));
								values.put("cat", xpp3b.getAttributeValue(1));
								values.put("titre", xpp3b.getAttributeValue(2));
								values.put("nomtab", xpp3b.getAttributeValue(3));
								values.put("vignette", xpp3b.getAttributeValue(4));
								values.put("DEPARTLAT", xpp3b.getAttributeValue(5));
								values.put("DEPARTLNG", xpp3b.getAttributeValue(6));								
								values.put("ARRIVEELAT", xpp3b.getAttributeValue(7));
								values.put("ARRIVEELNG", xpp3b.getAttributeValue(8));
								values.put("MODE", xpp3b.getAttributeValue(9));
								values.put("PADDING", xpp3b.getAttributeValue(10));
								values.put("accessible", xpp3b.getAttributeValue(11));
								values.put("achat", xpp3b.getAttributeValue(12));
								values.put("prix", xpp3b.getAttributeValue(13));
								values.put("type", xpp3b.getAttributeValue(14));
								// Reads attributes 0 to 14; titrebtn is not copied into rallye.
								db.insert("rallye", null, values);

								progressHandler.sendMessage(progressHandler.obtainMessage());
							}
						}
						xpp3b.next();
					}
					xpp3b.close();
					
					XmlResourceParser xpp4 = getResources().getXml(R.xml.sarthegalloromaine);
					while (xpp4.getEventType()!=XmlPullParser.END_DOCUMENT) {
						if(xpp4.getEventType()==XmlPullParser.START_TAG) {
							if(xpp4.getName().equals("point")){
								ContentValues values = new ContentValues();
								values.put("cat", xpp4.getAttributeValue(0));
								values.put("titre", xpp4.getAttributeValue(1));
								values.put("date", xpp4.getAttributeValue(2));
								values.put("lat", xpp4.getAttributeValue(3));
								values.put("long", xpp4.getAttributeValue(4));
								values.put("img", xpp4.getAttributeValue(5));
								values.put("web", xpp4.getAttributeValue(6));
								db.insert("sarthegalloromaine", null, values);
							}
						}
						xpp4.next();
					}
					xpp4.close();
					
					// Fiche elements of datafiche supply nine positional attributes, from titre to
					// video.
					XmlResourceParser xpp5 = getResources().getXml(R.xml.datafiche);
					while (xpp5.getEventType()!=XmlPullParser.END_DOCUMENT) {
						if(xpp5.getEventType()==XmlPullParser.START_TAG) {
							if(xpp5.getName().equals("fiche")){
								ContentValues values = new ContentValues();
								values.put("titre", xpp5.getAttributeValue(0));
								values.put("date", xpp5.getAttributeValue(1));
								values.put("img", xpp5.getAttributeValue(2));
								values.put("TextView01", xpp5.getAttributeValue(3));
								values.put("TextView08", xpp5.getAttributeValue(4));
								values.put("circuitassocie", xpp5.getAttributeValue(5));
								values.put("prixassocie", xpp5.getAttributeValue(6));
								values.put("sources", xpp5.getAttributeValue(7));	
								values.put("video", xpp5.getAttributeValue(8));	
								db.insert("datafiche", null, values);					
							}
						}
						xpp5.next();
					}
					xpp5.close();
					
					// Differs from datafiche by parcoursassocie at index 5 and two extra columns,
					// wptableau and mode, at indexes 9 and 10.
					XmlResourceParser xpp5b = getResources().getXml(R.xml.datanautique);
					while (xpp5b.getEventType()!=XmlPullParser.END_DOCUMENT) {
						if(xpp5b.getEventType()==XmlPullParser.START_TAG) {
							if(xpp5b.getName().equals("fiche")){
								ContentValues values = new ContentValues();
								values.put("titre", xpp5b.getAttributeValue(0));
								values.put("date", xpp5b.getAttributeValue(1));
								values.put("img", xpp5b.getAttributeValue(2));
								values.put("TextView01", xpp5b.getAttributeValue(3));
								values.put("TextView08", xpp5b.getAttributeValue(4));
								values.put("parcoursassocie", xpp5b.getAttributeValue(5));
								values.put("prixassocie", xpp5b.getAttributeValue(6));
								values.put("sources", xpp5b.getAttributeValue(7));
								values.put("video", xpp5b.getAttributeValue(8));
								values.put("wptableau", xpp5b.getAttributeValue(9));
								values.put("mode", xpp5b.getAttributeValue(10));
								db.insert("datanautique", null, values);					
							}
						}
						xpp5b.next();
					}
					xpp5b.close();
					
					XmlResourceParser xpp6 = getResources().getXml(R.xml.sartheneolithique);
					while (xpp6.getEventType()!=XmlPullParser.END_DOCUMENT) {
						if(xpp6.getEventType()==XmlPullParser.START_TAG) {
							if(xpp6.getName().equals("point")){
								ContentValues values = new ContentValues();
								values.put("cat", xpp6.getAttributeValue(0));
								values.put("titre", xpp6.getAttributeValue(1));
								values.put("date", xpp6.getAttributeValue(2));
								values.put("lat", xpp6.getAttributeValue(3));
								values.put("long", xpp6.getAttributeValue(4));
								values.put("img", xpp6.getAttributeValue(5));
								values.put("web", xpp6.getAttributeValue(6));
								db.insert("sartheneolithique", null, values);
							}
						}
						xpp6.next();
					}
					xpp6.close();
			
					// Each rallyeangers1 fiche is one row holding five numbered waypoints.
					XmlResourceParser xpp7 = getResources().getXml(R.xml.rallyeangers1);
					while (xpp7.getEventType()!=XmlPullParser.END_DOCUMENT) {
						if(xpp7.getEventType()==XmlPullParser.START_TAG) {
							if(xpp7.getName().equals("fiche")){
								ContentValues values = new ContentValues();
								values.put("titre", xpp7.getAttributeValue(0));
								values.put("difficulte", xpp7.getAttributeValue(1));
								values.put("duree", xpp7.getAttributeValue(2));
								values.put("img", xpp7.getAttributeValue(3));
								// nbreWP is stored as given; all five waypoint groups are read
								// whatever its value.
								values.put("nbreWP", xpp7.getAttributeValue(4));

								// Each waypoint takes eight consecutive attributes starting at 5 +
								// 8 × (n − 1), so waypoint 1 starts at 5 and waypoint 5 starts at
								// 37, ending at index 44.
								values.put("type1", xpp7.getAttributeValue(5));
								values.put("wp1latitude", xpp7.getAttributeValue(6));
								values.put("wp1longitude", xpp7.getAttributeValue(7));
								values.put("wp1indicea", xpp7.getAttributeValue(8));								
								values.put("wp1indiceb", xpp7.getAttributeValue(9));
								values.put("wp1reponsea", xpp7.getAttributeValue(10));									
								values.put("wp1reponseb", xpp7.getAttributeValue(11));
								values.put("wp1commentaire", xpp7.getAttributeValue(12));	
								
								values.put("type2", xpp7.getAttributeValue(13));
								values.put("wp2latitude", xpp7.getAttributeValue(14));
								values.put("wp2longitude", xpp7.getAttributeValue(15));
								values.put("wp2indicea", xpp7.getAttributeValue(16));								
								values.put("wp2indiceb", xpp7.getAttributeValue(17));
								values.put("wp2reponsea", xpp7.getAttributeValue(18));									
								values.put("wp2reponseb", xpp7.getAttributeValue(19));
								values.put("wp2commentaire", xpp7.getAttributeValue(20));
								
								values.put("type3", xpp7.getAttributeValue(21));
								values.put("wp3latitude", xpp7.getAttributeValue(22));
								values.put("wp3longitude", xpp7.getAttributeValue(23));
								values.put("wp3indicea", xpp7.getAttributeValue(24));								
								values.put("wp3indiceb", xpp7.getAttributeValue(25));
								values.put("wp3reponsea", xpp7.getAttributeValue(26));									
								values.put("wp3reponseb", xpp7.getAttributeValue(27));
								values.put("wp3commentaire", xpp7.getAttributeValue(28));	
								
								values.put("type4", xpp7.getAttributeValue(29));
								values.put("wp4latitude", xpp7.getAttributeValue(30));
								values.put("wp4longitude", xpp7.getAttributeValue(31));
								values.put("wp4indicea", xpp7.getAttributeValue(32));								
								values.put("wp4indiceb", xpp7.getAttributeValue(33));
								values.put("wp4reponsea", xpp7.getAttributeValue(34));									
								values.put("wp4reponseb", xpp7.getAttributeValue(35));
								values.put("wp4commentaire", xpp7.getAttributeValue(36));	
								
								values.put("type5", xpp7.getAttributeValue(37));
								values.put("wp5latitude", xpp7.getAttributeValue(38));
								values.put("wp5longitude", xpp7.getAttributeValue(39));
								values.put("wp5indicea", xpp7.getAttributeValue(40));								
								values.put("wp5indiceb", xpp7.getAttributeValue(41));
								values.put("wp5reponsea", xpp7.getAttributeValue(42));									
								values.put("wp5reponseb", xpp7.getAttributeValue(43));
								values.put("wp5commentaire", xpp7.getAttributeValue(44));

							
								// Forty-five values go into a single row, so the table needs a
								// column for every key put above.
								db.insert("rallyeangers1", null, values);
								
								// Rallye fiches also advance the bar; for example 3 circuits in
								// data, counted twice, plus 2 fiches give 8 steps of 1 before the
								// final jump to 20.
								progressHandler.sendMessage(progressHandler.obtainMessage());
							}
						}
						xpp7.next();
					}
					xpp7.close();
				
					// Point elements here use a different layout from the other point files: nine
					// attributes starting with type and vignette.
					XmlResourceParser xpp8 = getResources().getXml(R.xml.sablemalicorne);
					while (xpp8.getEventType()!=XmlPullParser.END_DOCUMENT) {
						if(xpp8.getEventType()==XmlPullParser.START_TAG) {
							if(xpp8.getName().equals("point")){
								ContentValues values = new ContentValues();
								values.put("type", xpp8.getAttributeValue(0));
								values.put("vignette", xpp8.getAttributeValue(1));
								values.put("wplatitude", xpp8.getAttributeValue(2));
								values.put("wplongitude", xpp8.getAttributeValue(3));
								values.put("wpballade", xpp8.getAttributeValue(4));
								values.put("wpmode", xpp8.getAttributeValue(5));
								values.put("wptableau", xpp8.getAttributeValue(6));
								values.put("wpcommentaire", xpp8.getAttributeValue(7));
								values.put("video", xpp8.getAttributeValue(8));
								db.insert("sablemalicorne", null, values);
							}
						}
						xpp8.next();
					}
					xpp8.close();
					
					// The resource is named lavalroman but its rows go into artromanlaval, using
					// the same seven-attribute point layout as the other point files.
					XmlResourceParser xpp9 = getResources().getXml(R.xml.lavalroman);
					while (xpp9.getEventType()!=XmlPullParser.END_DOCUMENT) {
						if(xpp9.getEventType()==XmlPullParser.START_TAG) {
							if(xpp9.getName().equals("point")){
								ContentValues values = new ContentValues();
								values.put("cat", xpp9.getAttributeValue(0));
								values.put("titre", xpp9.getAttributeValue(1));
								values.put("date", xpp9.getAttributeValue(2));
								values.put("lat", xpp9.getAttributeValue(3));
								values.put("long", xpp9.getAttributeValue(4));
								values.put("img", xpp9.getAttributeValue(5));
								values.put("web", xpp9.getAttributeValue(6));
								db.insert("artromanlaval", null, values);
							}
						}
						xpp9.next();
					}
					xpp9.close();
	
					// Forces the bar to its maximum whatever number of steps were posted, so the
					// next message handled takes the closing branch.
					progressDialog.setProgress(maxData);
					// This final message is what triggers the dismissal and the switch to
					// Introduction.
					progressHandler.sendMessage(progressHandler.obtainMessage());

				} catch (XmlPullParserException e) {
					// Errors are only printed, and the thread ends without posting the final
					// message.
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} 
		});

		// The dialog is shown before the thread starts so the first progress message always finds
		// it on screen.
		progressDialog.show();
		background.start();
	} 

	/**
	 * Created as a field on the main thread, so handleMessage runs on the UI thread and may touch
	 * the dialog and start activities.
	 */
	Handler progressHandler = new Handler() {        // Fonction qui permet d'incrémenter la barre de progression
		public void handleMessage(Message msg) {
			// Each message either advances the bar by increment or, once progress has reached max,
			// closes the dialog and the database and moves on to Introduction. The first message
			// seen at or above maxData ends the screen; messages still queued after it do nothing.
			if (isFinishing()) return;
			// For example with maxData 20, a message arriving while the bar is at 19 moves it to
			// 20, and only the next message leaves.
			if (progressDialog.getProgress() >= progressDialog.getMax()) {
				progressDialog.dismiss();
				// Closing here is safe only for ordering reasons: the thread posts its last
				// message after its final insert.
				db.close();
				// Introduction is started before finish(), so the loading screen is dropped from
				// the back stack.
				Intent main = new Intent(DataConstruction.this, Introduction.class);
				startActivity(main);
				DataConstruction.this.finish(); 
			} else {
				// Adds increment, which is 1, so each circuit or rallye fiche message moves the
				// bar by one step.
				progressDialog.incrementProgressBy(increment);
			}
		}
	};
}
