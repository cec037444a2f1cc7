/*
 * Shows one step of a rally read from a SQLite table and quizzes the user on it before sending
 * them back to the map screen. onCreate reads the table name, rally title and step number from the
 * launching intent and loads that rally's row. It fills in the title, step label, comment and two
 * step pictures, then wires a read-aloud button and a question button. The question button opens a
 * dialog whose layout and answer check depend on the step's type column. Its OK handler compares
 * the answers, may advance the shared state counter, and then launches the rallye activity with
 * the step number and waypoint. Text-to-speech is set up through an asynchronous data check whose
 * result creates the Speaker, and onDestroy releases the players, recorder, database and speaker.
 */
package com.android.Guidoo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

/**
 * State shared between onCreate and the later click handlers lives in fields. state is the step
 * being shown and is incremented by the answer handlers, etape and nbreetape are written in the
 * row loop and read later by listeners, and speaker is filled in asynchronously by
 * onActivityResult.
 */
public class tab1rallye extends Activity {

	private DatabaseFilm databaseFilm;
	private Context context;
	/**
	 * Opened readable in onCreate, closed by each question dialog right after it is shown, and
	 * closed again in onDestroy.
	 */
	private SQLiteDatabase db;

	/**
	 * Player for one sound clip at a time; playSound replaces it and onPause stops and releases
	 * it.
	 */
	private MediaPlayer mPlayer = null;
	/**
	 * Null until a text-to-speech data check passes, so every use below is guarded by a null test.
	 */
	private Speaker speaker;
	private Point p;

	private boolean fin = false;
	private boolean fgRecord = false;

	/**
	 * Step label such as "Etape 3", written in the row loop and read by the read-aloud button when
	 * it is pressed.
	 */
	private String etape;
	/**
	 * Total number of steps as text from the nbreWP column; the answer handlers parse it on each
	 * OK press to decide between moving on and finishing the rally.
	 */
	private String nbreetape;
	/**
	 * Number of the step being shown, taken from the etape extra or set to 1. It selects the
	 * column names read in onCreate and is incremented when a non-final step is answered
	 * correctly, before being sent on to the map screen.
	 */
	private Integer state;
	/**
	 * mediaRecorder and mp are both created in onCreate and released in onDestroy.
	 */
	private MediaRecorder mediaRecorder;
	private MediaPlayer mp;
	/**
	 * Name of the private shared-preferences file opened in onCreate.
	 */
	public static final String PREFS_NAME = "RallyePref";

	/**
	 * Request code that ties the text-to-speech data check result back to onActivityResult.
	 */
	private final int CHECK_CODE = 0x1;

	private final int LONG_DURATION = 5000;
	/**
	 * Milliseconds passed to the speaker between the step label and the comment. It is also the
	 * base of the final-step timer: 1200 / 60 gives a 20 ms countdown and 1200 / 120 gives a 10 ms
	 * tick.
	 */
	private final int SHORT_DURATION = 1200;

	/**
	 * Asks the platform's text-to-speech engine whether voice data is installed. The answer comes
	 * back later through onActivityResult with CHECK_CODE, not before this method returns.
	 */
	private void checkTTS() {
		Intent check = new Intent();
		check.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
		startActivityForResult(check, CHECK_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == CHECK_CODE) {
			// speaker is created only here, once, so it stays null until a check has passed; a
			// later check keeps it, so a clue it is reading goes on. Otherwise the user is sent to
			// install voice data and speaker keeps whatever value it had.
			if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
				Context ctx = getApplication();
				if (speaker == null) {
					speaker = new Speaker(ctx);
				}
			} else {
				Intent install = new Intent();
				install.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
				startActivity(install);
			}
		}
		// Results with other request codes are passed straight to the superclass.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, so this comes
		// before the layout is set.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		// Sets up the cookie sync manager before the answer handlers use CookieManager to clear
		// cookies.
		CookieSyncManager.createInstance(this);

		Intent intent = getIntent();

		// Both extras are captured as finals because the dialog handlers reuse them when they
		// start the next activity.
		final String titreextra = intent.getStringExtra("titre");
		final String nomtab = intent.getStringExtra("nomtab");
		// A missing etape extra starts at step 1. An extra that is not a decimal integer makes
		// parseInt throw a NumberFormatException, and onCreate fails.
		if (intent.getStringExtra("etape") != null) {
			String etape = intent.getStringExtra("etape");
			state = Integer.parseInt(etape);
		} else
			state = 1;

		// Opens dbpoint.db through the DatabaseFilm helper at version 1. The handle is kept in db
		// so that the dialog code and onDestroy can close it.
		databaseFilm = new DatabaseFilm(getBaseContext(), "dbpoint.db", null, 1);
		db = databaseFilm.getReadableDatabase();

		// The table name comes from the nomtab extra and cannot be bound as a parameter, so
		// quoteIdentifier quotes it. A null extra becomes the table name null through
		// String.valueOf.
		String query = "SELECT * FROM " + quoteIdentifier(String.valueOf(nomtab)) + " " + "where titre = ?";

		// The title is bound as a ? argument. String.valueOf turns a null titre extra into the
		// text null, so the query then looks for that title.
		Cursor cursor = db.rawQuery(query, new String[] { String.valueOf(titreextra) });
		// The layout is set before the loop so that the findViewById calls inside it find their
		// views.
		setContentView(R.layout.onglet1rallye);
		// Starts the asynchronous voice-data check. Until its result arrives, speaker stays null
		// and the read-aloud buttons do nothing.
		checkTTS();

		mp = new MediaPlayer();
		mediaRecorder = new MediaRecorder();

		@SuppressWarnings("static-access")
		SharedPreferences pref = getSharedPreferences(PREFS_NAME, getApplicationContext().MODE_PRIVATE);
		pref.edit();

		// Each row matching the title runs the same setup on the same views, so with several
		// matches the last row's texts, images and listeners are the ones left in place. With no
		// match, nothing is filled in and no listener is set.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {

			// Column names are built from the current step. For state 3 they are type3,
			// wp3commentaire, wp3indicea, wp3indiceb, wp3reponsea, wp3reponseb, wp3latitude and
			// wp3longitude, so the table needs one such group per step.
			String type = "type" + state;
			String commentaire = "wp" + state + "commentaire";
			String indicea = "wp" + state + "indicea";
			String indiceb = "wp" + state + "indiceb";
			String reponsea = "wp" + state + "reponsea";
			String reponseb = "wp" + state + "reponseb";
			String wplatitude = "wp" + state + "latitude";
			String wplongitude = "wp" + state + "longitude";

			String titleText = cursor.getString(cursor.getColumnIndex("titre"));
			// The img column gives a base name that is suffixed with a step number. A base of parc
			// at state 2 gives the drawable parc2 for this step and parc3 for the button picture.
			String imageName = cursor.getString(cursor.getColumnIndex("img")) + state;
			String nextImageName = cursor.getString(cursor.getColumnIndex("img")) + (state + 1);
			// getColumnIndex returns -1 for a missing column and getString then fails, so every
			// built name must exist in the table.
			final String typequestion = cursor.getString(cursor.getColumnIndex(type));
			final String comment = cursor.getString(cursor.getColumnIndex(commentaire));
			final String wpindicea = cursor.getString(cursor.getColumnIndex(indicea));
			final String wpindiceb = cursor.getString(cursor.getColumnIndex(indiceb));
			final String wpreponsea = cursor.getString(cursor.getColumnIndex(reponsea));
			final String wpreponseb = cursor.getString(cursor.getColumnIndex(reponseb));
			String wplati = cursor.getString(cursor.getColumnIndex(wplatitude));

			// Coordinates are stored as text and parsed here; a null or non-numeric value throws
			// and stops onCreate.
			final Double wplat = Double.parseDouble(wplati);
			String wplngi = cursor.getString(cursor.getColumnIndex(wplongitude));
			final Double wplng = Double.parseDouble(wplngi);
			LatLng point = new LatLng(wplat, wplng);

			TextView textView1 = (TextView) findViewById(R.id.TextView01);
			textView1.setSelected(true);

			textView1.setText(titleText);

			TextView textView7 = (TextView) findViewById(R.id.TextView07);
			etape = "Etape " + this.state;
			textView7.setText(etape);

			TextView textView8 = (TextView) findViewById(R.id.TextView08);
			textView8.setText(comment);

			ImageView diapo = (ImageView) findViewById(R.id.ImageView01);
			Resources res = getResources();
			// getIdentifier returns 0 when no drawable has that name. decodeResource then gives
			// null and createScaledBitmap throws, so a drawable must exist for this step and for
			// the next one, including on the last step.
			int resID = res.getIdentifier(imageName, "drawable", getPackageName());
			Bitmap bitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), resID);
			// Pictures are scaled to 120 by 100 pixels with filtering, whatever their original
			// size or aspect.
			Bitmap monBitmap = Bitmap.createScaledBitmap(bitmap, 120, 100, true);
			Drawable image = new BitmapDrawable(getResources(), monBitmap);
			diapo.setImageDrawable(image);

			// The next-step picture doubles as the button that opens the question dialog.
			ImageView suivant = (ImageView) findViewById(R.id.btnquestion);
			int resID1 = res.getIdentifier(nextImageName, "drawable", getPackageName());
			Bitmap bitmap1 = BitmapFactory.decodeResource(getApplicationContext().getResources(), resID1);
			Bitmap monBitmap1 = Bitmap.createScaledBitmap(bitmap1, 120, 100, true);
			Drawable nextImage = new BitmapDrawable(getResources(), monBitmap1);
			suivant.setImageDrawable(nextImage);

			// Stored in a field so that the answer handlers, which run later, can compare it with
			// state.
			nbreetape = cursor.getString(cursor.getColumnIndex("nbreWP"));

			// définit le clic sur le bouton bande son
			final ImageButton btBandeSon = (ImageButton) findViewById(R.id.ibBandeSon);
			// Reads the step label, pauses SHORT_DURATION, then reads the comment. Does nothing
			// until the TTS check has created speaker.
			btBandeSon.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (speaker != null) {
						speaker.allow(true);
						speaker.speak(etape);
						speaker.pause(SHORT_DURATION);
						speaker.speak(comment);
					}
				}
			});

			// The inflater is kept final so the click handler can build the dialog layouts later.
			final LayoutInflater factory = LayoutInflater.from(this);
			// définit le clic sur le bouton question
			suivant.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					// Two free-text answers, each with its own clue and read-aloud button.
					if (typequestion.contains("2saisies")) {
						final View alertDialogView = factory.inflate(R.layout.dialog2saisies, null);
						final String messagea = "Indice A : " + wpindicea;
						final String messageb = "Indice B : " + wpindiceb;

						AlertDialog.Builder QuestionDialog = new AlertDialog.Builder(tab1rallye.this);
						QuestionDialog.setView(alertDialogView);
						QuestionDialog.setTitle("Questionnaire");

						TextView indiceA = (TextView) alertDialogView.findViewById(R.id.TextView1);
						indiceA.setText(messagea);

						TextView indiceB = (TextView) alertDialogView.findViewById(R.id.TextView2);
						indiceB.setText(messageb);

						// Icon Of Alert Dialog
						QuestionDialog.setIcon(android.R.drawable.ic_dialog_alert);

						// ibBandeSon is looked up inside the dialog view, not the activity layout,
						// so this is the dialog's own speaker button.
						final ImageButton btnindicea = (ImageButton) alertDialogView
								.findViewById(R.id.ibBandeSon);
						btnindicea.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								// Each press restarts the TTS check; when it passes,
								// onActivityResult creates speaker if there is none yet.
								checkTTS();
								// checkTTS only starts the check. On a press before any check has
								// passed, speaker is still null here and nothing is spoken; a
								// later press speaks once the result has created it.
								if (speaker != null) {
									speaker.allow(true);
									speaker.speak(messagea);
								}
							}
						});
						// The second clue's button speaks the B clue in the same way.
						final ImageButton btnindiceb = (ImageButton) alertDialogView
								.findViewById(R.id.ibBandeSon1);
						btnindiceb.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								checkTTS();
								if (speaker != null) {
									speaker.allow(true);
									speaker.speak(messageb);
								}
							}
						});

						// Every dialog runs this answer check, differing only in how the answer
						// text is obtained. A correct answer with steps left shows congratulations
						// and advances state. A correct answer on the last step schedules the
						// return to the start screen, and anything else shows a warning. In all
						// three cases the map activity is then started.
						QuestionDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								EditText et2 = (EditText) alertDialogView.findViewById(R.id.question2);
								EditText et1 = (EditText) alertDialogView.findViewById(R.id.question1);

								// contains is a case-sensitive substring test, so typed text that
								// includes the expected answer anywhere passes. An expected Louvre
								// accepts "le Louvre" but not "louvre".
								if (et1.getText().toString().contains(wpreponsea)
										&& et2.getText().toString().contains(wpreponseb)
										&& Integer.parseInt(nbreetape) > state) {
									final String message = "Vous avez trouvé les bons indices, Félicitations !\n Rendez vous sur la carte pour découvrir votre prochaine étape..";
									AlertDialog.Builder felicitation = new AlertDialog.Builder(
											tab1rallye.this);
									felicitation.setTitle("Félicitations");
									felicitation.setMessage(message);
									felicitation.setIcon(android.R.drawable.ic_dialog_alert);
									felicitation.show();
									// Incremented before the map intent is built below, so the map
									// gets the next step number: state 2 becomes 3 and etape 3 is
									// sent.
									state++;
								}

								else if (et1.getText().toString().contains(wpreponsea)
										&& et2.getText().toString().contains(wpreponseb)
										&& Integer.parseInt(nbreetape) == state) {
									// A 20 ms countdown with 10 ms ticks and an empty onTick, used
									// only to delay the return to the start screen. The map
									// activity started below is launched first, before onFinish
									// runs.
									new CountDownTimer(SHORT_DURATION / 60, SHORT_DURATION / 120) {

										@Override
										public void onTick(long arg0) {
										}

										@Override
										public void onFinish() {
											Intent logout = new Intent(getApplicationContext(),
													Introduction.class);
											// With CLEAR_TOP, if an Introduction activity is
											// already in the task, the activities above it are
											// closed and it receives this intent. The rallye extra
											// fin and the title go with it.
											logout.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											logout.putExtra("rallye", "fin");
											logout.putExtra("titre", titreextra);
											startActivity(logout);

											// Close the current activity
											finish();

										}
									}.start();

								}

								else {
									// Reached on a wrong answer, and also on a correct one when
									// state is already past nbreWP; state is left unchanged.
									final String message = "Vous avez des erreurs sur les indices !\n Reprenez votre questionnaire..";
									AlertDialog.Builder felicitation = new AlertDialog.Builder(
											tab1rallye.this);
									felicitation.setTitle("Avertissement");
									felicitation.setMessage(message);
									felicitation.setIcon(android.R.drawable.ic_dialog_alert);
									felicitation.show();
								}
								// Cookies are cleared on every OK press, whichever branch ran.
								CookieManager cookieManager = CookieManager.getInstance();
								cookieManager.removeAllCookie();

								// Started in all three branches, so after a wrong answer the map
								// reopens at the same step. etape carries state as text, and the
								// waypoint is this step's coordinates, not the next one's.
								Intent intent = new Intent(tab1rallye.this, rallye.class);
								intent.putExtra("etape", state.toString());
								intent.putExtra("nomtab", nomtab);
								intent.putExtra("titre", titreextra);
								Bundle b = new Bundle();
								// LatLng is Parcelable, so it travels inside a nested Bundle
								// stored under the bundle extra.
								LatLng WAYPOINT = new LatLng(wplat, wplng);

								b.putParcelable("WAYPOINT", WAYPOINT);
								intent.putExtra("bundle", b);
								startActivity(intent);

							}
						});
						QuestionDialog.show();
						// Closes the database right after showing the dialog; the handlers read
						// nothing more from it, since every row value was copied into finals
						// during the loop.
						db.close();
					}

					// Three-choice radio dialog with one clue. The checked button is turned into
					// the text 1 to 3 and compared the same way as the typed answers.
					if (typequestion.contains("3radios")) {
						final View alertDialogView = factory.inflate(R.layout.dialog3radios, null);
						final String messagea = "Indice A : " + wpindicea;

						AlertDialog.Builder QuestionDialog = new AlertDialog.Builder(tab1rallye.this);
						QuestionDialog.setView(alertDialogView);
						QuestionDialog.setTitle("Questionnaire");

						TextView indiceA = (TextView) alertDialogView.findViewById(R.id.TextView1);
						indiceA.setText(messagea);

						// Icon Of Alert Dialog
						QuestionDialog.setIcon(android.R.drawable.ic_dialog_alert);
						final ImageButton btnindicea = (ImageButton) alertDialogView
								.findViewById(R.id.ibBandeSon);
						btnindicea.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								checkTTS();
								if (speaker != null) {
									speaker.allow(true);
									speaker.speak(messagea);
								}
							}
						});

						QuestionDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Stays 0 when no button is checked, because
								// getCheckedRadioButtonId then returns -1 and matches none of the
								// button ids.
								String result = "0";

								RadioGroup radioChoixGroup = (RadioGroup) alertDialogView
										.findViewById(R.id.radiochoix);
								int id = radioChoixGroup.getCheckedRadioButtonId();

								RadioButton radio1 = (RadioButton) alertDialogView
										.findViewById(R.id.radioButton1);
								RadioButton radio2 = (RadioButton) alertDialogView
										.findViewById(R.id.radioButton2);
								RadioButton radio3 = (RadioButton) alertDialogView
										.findViewById(R.id.radioButton3);

								if (id == radio1.getId()) {
									result = "1";

								} else if (id == radio2.getId()) {
									result = "2";
								} else if (id == radio3.getId()) {
									result = "3";
								}

								// result is a single digit, so for a one-digit expected answer
								// contains acts like equality: choice 2 gives 2, which matches an
								// expected 2 and nothing else.
								if (result.contains(wpreponsea) && Integer.parseInt(nbreetape) > state) {
									final String message = "Vous avez trouvé les bons indices, Félicitations !\n Rendez vous sur la carte pour découvrir votre prochaine étape..";
									AlertDialog.Builder felicitation = new AlertDialog.Builder(
											tab1rallye.this);
									felicitation.setTitle("Félicitations");
									felicitation.setMessage(message);
									felicitation.setIcon(android.R.drawable.ic_dialog_alert);
									felicitation.show();
									state++;
								}

								else if (result.contains(wpreponsea) && Integer.parseInt(nbreetape) == state) {
									// Same 20 ms delayed return to the start screen as in the
									// typed-answer dialog.
									new CountDownTimer(SHORT_DURATION / 60, SHORT_DURATION / 120) {

										@Override
										public void onTick(long arg0) {
										}

										@Override
										public void onFinish() {
											Intent logout = new Intent(getApplicationContext(),
													Introduction.class);
											logout.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											logout.putExtra("rallye", "fin");
											logout.putExtra("titre", titreextra);
											startActivity(logout);

											// Close the current activity
											finish();

										}
									}.start();

								}

								else {
									final String message = "Vous avez des erreurs sur les indices !\n Reprenez votre questionnaire..";
									AlertDialog.Builder felicitation = new AlertDialog.Builder(
											tab1rallye.this);
									felicitation.setTitle("Avertissement");
									felicitation.setMessage(message);
									felicitation.setIcon(android.R.drawable.ic_dialog_alert);
									felicitation.show();
								}

								// Same cookie clearing and map launch as in the other dialogs,
								// after any branch.
								CookieManager cookieManager = CookieManager.getInstance();
								cookieManager.removeAllCookie();
								Intent intent = new Intent(tab1rallye.this, rallye.class);
								intent.putExtra("etape", state.toString());
								intent.putExtra("nomtab", nomtab);
								intent.putExtra("titre", titreextra);
								Bundle b = new Bundle();
								LatLng WAYPOINT = new LatLng(wplat, wplng);

								b.putParcelable("WAYPOINT", WAYPOINT);
								intent.putExtra("bundle", b);
								startActivity(intent);

							}
						});
						QuestionDialog.show();
						db.close();
					}

					// Four-choice variant of the same flow, with results 1 to 4.
					if (typequestion.contains("4radios")) {
						final View alertDialogView = factory.inflate(R.layout.dialog4radios, null);
						final String messagea = "Indice A : " + wpindicea;

						AlertDialog.Builder QuestionDialog = new AlertDialog.Builder(tab1rallye.this);
						QuestionDialog.setView(alertDialogView);
						QuestionDialog.setTitle("Questionnaire");

						TextView indiceA = (TextView) alertDialogView.findViewById(R.id.TextView1);
						indiceA.setText(messagea);

						// Icon Of Alert Dialog
						QuestionDialog.setIcon(android.R.drawable.ic_dialog_alert);
						final ImageButton btnindicea = (ImageButton) alertDialogView
								.findViewById(R.id.ibBandeSon);
						btnindicea.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								checkTTS();
								if (speaker != null) {
									speaker.allow(true);
									speaker.speak(messagea);
								}
							}
						});

						QuestionDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								String result = "0";

								RadioGroup radioChoixGroup = (RadioGroup) alertDialogView
										.findViewById(R.id.radiochoix);
								int id = radioChoixGroup.getCheckedRadioButtonId();

								RadioButton radio1 = (RadioButton) alertDialogView
										.findViewById(R.id.radioButton1);
								RadioButton radio2 = (RadioButton) alertDialogView
										.findViewById(R.id.radioButton2);
								RadioButton radio3 = (RadioButton) alertDialogView
										.findViewById(R.id.radioButton3);
								RadioButton radio4 = (RadioButton) alertDialogView
										.findViewById(R.id.radioButton4);

								if (id == radio1.getId()) {
									result = "1";

								} else if (id == radio2.getId()) {
									result = "2";
								} else if (id == radio3.getId()) {
									result = "3";
								} else if (id == radio4.getId()) {
									result = "4";
								}

								if (result.contains(wpreponsea) && Integer.parseInt(nbreetape) > state) {
									final String message = "Vous avez trouvé les bons indices, Félicitations !\n Rendez vous sur la carte pour découvrir votre prochaine étape..";
									AlertDialog.Builder felicitation = new AlertDialog.Builder(
											tab1rallye.this);
									felicitation.setTitle("Félicitations");
									felicitation.setMessage(message);
									felicitation.setIcon(android.R.drawable.ic_dialog_alert);
									felicitation.show();
									state++;
								}

								else if (result.contains(wpreponsea) && Integer.parseInt(nbreetape) == state) {
									new CountDownTimer(SHORT_DURATION / 60, SHORT_DURATION / 120) {

										@Override
										public void onTick(long arg0) {
										}

										@Override
										public void onFinish() {
											Intent logout = new Intent(getApplicationContext(),
													Introduction.class);
											logout.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											logout.putExtra("rallye", "fin");
											logout.putExtra("titre", titreextra);
											startActivity(logout);

											// Close the current activity
											finish();

										}
									}.start();

								}

								else {
									final String message = "Vous avez des erreurs sur les indices !\n Reprenez votre questionnaire..";
									AlertDialog.Builder felicitation = new AlertDialog.Builder(
											tab1rallye.this);
									felicitation.setTitle("Avertissement");
									felicitation.setMessage(message);
									felicitation.setIcon(android.R.drawable.ic_dialog_alert);
									felicitation.show();
								}

								CookieManager cookieManager = CookieManager.getInstance();
								cookieManager.removeAllCookie();
								Intent intent = new Intent(tab1rallye.this, rallye.class);
								intent.putExtra("etape", state.toString());
								intent.putExtra("nomtab", nomtab);
								intent.putExtra("titre", titreextra);
								Bundle b = new Bundle();
								LatLng WAYPOINT = new LatLng(wplat, wplng);

								b.putParcelable("WAYPOINT", WAYPOINT);
								intent.putExtra("bundle", b);
								startActivity(intent);

							}
						});
						QuestionDialog.show();
						db.close();
					}

					// Six-choice variant with results 1 to 6; this dialog has no read-aloud button
					// for its clue.
					if (typequestion.contains("6radios")) {
						final View alertDialogView = factory.inflate(R.layout.dialog6radios, null);
						final String messagea = "Indice A : " + wpindicea;

						AlertDialog.Builder QuestionDialog = new AlertDialog.Builder(tab1rallye.this);
						QuestionDialog.setView(alertDialogView);
						QuestionDialog.setTitle("Questionnaire");

						TextView indiceA = (TextView) alertDialogView.findViewById(R.id.TextView1);
						indiceA.setText(messagea);

						// Icon Of Alert Dialog
						QuestionDialog.setIcon(android.R.drawable.ic_dialog_alert);

						QuestionDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								String result = "0";

								RadioGroup radioChoixGroup = (RadioGroup) alertDialogView
										.findViewById(R.id.radiochoix);
								int id = radioChoixGroup.getCheckedRadioButtonId();

								RadioButton radio1 = (RadioButton) alertDialogView
										.findViewById(R.id.radioButton1);
								RadioButton radio2 = (RadioButton) alertDialogView
										.findViewById(R.id.radioButton2);
								RadioButton radio3 = (RadioButton) alertDialogView
										.findViewById(R.id.radioButton3);
								RadioButton radio4 = (RadioButton) alertDialogView
										.findViewById(R.id.radioButton4);
								RadioButton radio5 = (RadioButton) alertDialogView
										.findViewById(R.id.radioButton5);
								RadioButton radio6 = (RadioButton) alertDialogView
										.findViewById(R.id.radioButton6);

								if (id == radio1.getId()) {
									result = "1";

								} else if (id == radio2.getId()) {
									result = "2";
								} else if (id == radio3.getId()) {
									result = "3";
								} else if (id == radio4.getId()) {
									result = "4";
								} else if (id == radio5.getId()) {
									result = "5";
								} else if (id == radio6.getId()) {
									result = "6";
								}

								if (result.contains(wpreponsea) && Integer.parseInt(nbreetape) > state) {
									final String message = "Vous avez trouvé les bons indices, Félicitations !\n Rendez vous sur la carte pour découvrir votre prochaine étape..";
									AlertDialog.Builder felicitation = new AlertDialog.Builder(
											tab1rallye.this);
									felicitation.setTitle("Félicitations");
									felicitation.setMessage(message);
									felicitation.setIcon(android.R.drawable.ic_dialog_alert);
									felicitation.show();
									state++;
								}

								else if (result.contains(wpreponsea) && Integer.parseInt(nbreetape) == state) {
									new CountDownTimer(SHORT_DURATION / 60, SHORT_DURATION / 120) {

										@Override
										public void onTick(long arg0) {
										}

										@Override
										public void onFinish() {
											Intent logout = new Intent(getApplicationContext(),
													Introduction.class);
											logout.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											logout.putExtra("rallye", "fin");
											logout.putExtra("titre", titreextra);
											startActivity(logout);

											// Close the current activity
											finish();

										}
									}.start();

								}

								else {
									final String message = "Vous avez des erreurs sur les indices !\n Reprenez votre questionnaire..";
									AlertDialog.Builder felicitation = new AlertDialog.Builder(
											tab1rallye.this);
									felicitation.setTitle("Avertissement");
									felicitation.setMessage(message);
									felicitation.setIcon(android.R.drawable.ic_dialog_alert);
									felicitation.show();
								}

								CookieManager cookieManager = CookieManager.getInstance();
								cookieManager.removeAllCookie();

								Intent intent = new Intent(tab1rallye.this, rallye.class);
								intent.putExtra("etape", state.toString());
								intent.putExtra("nomtab", nomtab);
								intent.putExtra("titre", titreextra);
								Bundle b = new Bundle();
								LatLng WAYPOINT = new LatLng(wplat, wplng);

								b.putParcelable("WAYPOINT", WAYPOINT);
								intent.putExtra("bundle", b);
								startActivity(intent);

							}
						});
						QuestionDialog.show();
						db.close();
					}

					// Eight-choice variant with results 1 to 8. It is built on the dialog6radios
					// layout, uses the same OK handling, and has no read-aloud button.
					if (typequestion.contains("8radios")) {
						final View alertDialogView = factory.inflate(R.layout.dialog6radios, null);
						final String messagea = "Indice A : " + wpindicea;

						AlertDialog.Builder QuestionDialog = new AlertDialog.Builder(tab1rallye.this);
						QuestionDialog.setView(alertDialogView);
						QuestionDialog.setTitle("Questionnaire");

						TextView indiceA = (TextView) alertDialogView.findViewById(R.id.TextView1);
						indiceA.setText(messagea);

						// Icon Of Alert Dialog
						QuestionDialog.setIcon(android.R.drawable.ic_dialog_alert);

						QuestionDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								String result = "0";

								RadioGroup radioChoixGroup = (RadioGroup) alertDialogView
										.findViewById(R.id.radiochoix);
								int id = radioChoixGroup.getCheckedRadioButtonId();

								RadioButton radio1 = (RadioButton) alertDialogView
										.findViewById(R.id.radioButton1);
								RadioButton radio2 = (RadioButton) alertDialogView
										.findViewById(R.id.radioButton2);
								RadioButton radio3 = (RadioButton) alertDialogView
										.findViewById(R.id.radioButton3);
								RadioButton radio4 = (RadioButton) alertDialogView
										.findViewById(R.id.radioButton4);
								RadioButton radio5 = (RadioButton) alertDialogView
										.findViewById(R.id.radioButton5);
								RadioButton radio6 = (RadioButton) alertDialogView
										.findViewById(R.id.radioButton6);
								RadioButton radio7 = (RadioButton) alertDialogView
										.findViewById(R.id.radioButton7);
								RadioButton radio8 = (RadioButton) alertDialogView
										.findViewById(R.id.radioButton8);

								if (id == radio1.getId()) {
									result = "1";

								} else if (id == radio2.getId()) {
									result = "2";
								} else if (id == radio3.getId()) {
									result = "3";
								} else if (id == radio4.getId()) {
									result = "4";
								} else if (id == radio5.getId()) {
									result = "5";
								} else if (id == radio6.getId()) {
									result = "6";
								} else if (id == radio7.getId()) {
									result = "7";
								} else if (id == radio8.getId()) {
									result = "8";
								}

								if (result.contains(wpreponsea) && Integer.parseInt(nbreetape) > state) {
									final String message = "Vous avez trouvé les bons indices, Félicitations !\n Rendez vous sur la carte pour découvrir votre prochaine étape..";
									AlertDialog.Builder felicitation = new AlertDialog.Builder(
											tab1rallye.this);
									felicitation.setTitle("Félicitations");
									felicitation.setMessage(message);
									felicitation.setIcon(android.R.drawable.ic_dialog_alert);
									felicitation.show();
									state++;
								}

								else if (result.contains(wpreponsea) && Integer.parseInt(nbreetape) == state) {
									new CountDownTimer(SHORT_DURATION / 60, SHORT_DURATION / 120) {

										@Override
										public void onTick(long arg0) {
										}

										@Override
										public void onFinish() {
											Intent logout = new Intent(getApplicationContext(),
													Introduction.class);
											logout.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											logout.putExtra("rallye", "fin");
											logout.putExtra("titre", titreextra);
											startActivity(logout);

											// Close the current activity
											finish();

										}
									}.start();

								}

								else {
									final String message = "Vous avez des erreurs sur les indices !\n Reprenez votre questionnaire..";
									AlertDialog.Builder felicitation = new AlertDialog.Builder(
											tab1rallye.this);
									felicitation.setTitle("Avertissement");
									felicitation.setMessage(message);
									felicitation.setIcon(android.R.drawable.ic_dialog_alert);
									felicitation.show();
								}

								CookieManager cookieManager = CookieManager.getInstance();
								cookieManager.removeAllCookie();
								Intent intent = new Intent(tab1rallye.this, rallye.class);
								intent.putExtra("etape", state.toString());
								intent.putExtra("nomtab", nomtab);
								intent.putExtra("titre", titreextra);
								Bundle b = new Bundle();
								LatLng WAYPOINT = new LatLng(wplat, wplng);

								b.putParcelable("WAYPOINT", WAYPOINT);
								intent.putExtra("bundle", b);
								startActivity(intent);

							}
						});
						QuestionDialog.show();
						db.close();
					}

				}
			});

			// Advances to the next matching row; the loop ends once the cursor passes the last
			// one.
			cursor.moveToNext();
		}
		// Closed after the loop, since every value needed later was copied out of it.
		cursor.close();

	}

	/**
	 * Wraps the name in double quotes and doubles any quote inside it, so the name stays one SQL
	 * identifier: my"tab becomes "my""tab".
	 */
	private static String quoteIdentifier(String name) {
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	/**
	 * Stops and releases any clip already playing before creating a new player for the raw
	 * resource id, so this method holds at most one player at a time.
	 */
	private void playSound(int resID) {

		if (mPlayer != null) {

			mPlayer.stop();
			mPlayer.release();
		}

		mPlayer = MediaPlayer.create(this, resID);
		mPlayer.start();
	}

	/**
	 * Stops and releases the clip player when the activity leaves the foreground; the other
	 * players are left to onDestroy.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (mPlayer != null) {
			mPlayer.stop();
			mPlayer.release();
		}
	}

	/**
	 * Releases the players, the recorder, the database and the speaker before the superclass
	 * teardown runs.
	 */
	@Override
	protected void onDestroy() {
		if (this.mp != null) {

			this.mp.release();

		}
		mediaRecorder.release();
		db.close();
		// the speaker only exists once the TTS data check has passed
		if (speaker != null) {
			speaker.destroy();
		}
		super.onDestroy();
	}
}
