/*
 * Builds the intro screen from the local SQLite table "itineraire": each row becomes an image
 * button placed in one of three column layouts, chosen by the words found in its category. Rows
 * marked as purchasable get an overlay drawn on their thumbnail. Tapping one of those opens a
 * dialog offering a PayPal payment or an account lookup on a server. Tapping any other row starts
 * a map activity with the row's coordinates and extras. When started with a "rallye" extra
 * containing "fin", it also reads the "client" table and offers to create or credit an account. A
 * confirmed payment clears the purchase flag on the matching row and restarts this activity, so
 * the buttons are rebuilt from the updated table.
 */
package com.android.Guidoo;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.model.LatLng;
import com.paypal.android.sdk.payments.PayPalAuthorization;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalFuturePaymentActivity;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalProfileSharingActivity;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Introduction extends Activity {
	/**
	 * Gets each row's category string as onCreate walks the cursor, in cursor order and duplicates
	 * included, whether or not the row matched a column.
	 */
	private ArrayList<String> listCircuit = new ArrayList<String>();

	/**
	 * Opened on "dbpoint.db" in onCreate and opened again in the rallye branch; dialog callbacks
	 * and onActivityResult reuse it later to get writable handles after the read handles are
	 * closed.
	 */
	private DatabaseFilm databaseFilm;
	/**
	 * These three values come from the "client" table in the rallye branch; when that table has
	 * several rows only the last row's values remain.
	 */
	private String utilisateur;
	private String password;
	private String guidoo;

	final boolean aide = true;
	final String strURL = "";
	final String data = "";
	final CookieManager cookieManager = CookieManager.getInstance();

	/**
	 * Selects the SDK's no-network environment; config carries it, with the client id, into every
	 * payment intent this activity starts.
	 */
	private static final String CONFIG_ENVIRONMENT = PayPalConfiguration.ENVIRONMENT_NO_NETWORK;
	private static final String CONFIG_CLIENT_ID = "credential from developer.paypal.com";

	/**
	 * These request codes tell onActivityResult which kind of PayPal activity produced a result.
	 */
	private static final int REQUEST_CODE_PAYMENT = 1;
	private static final int REQUEST_CODE_FUTURE_PAYMENT = 2;
	private static final int REQUEST_CODE_PROFILE_SHARING = 3;

	/**
	 * A single static configuration shared by all instances; it is attached as the
	 * EXTRA_PAYPAL_CONFIGURATION extra each time a payment activity is started.
	 */
	private static PayPalConfiguration config = new PayPalConfiguration()
			.environment(CONFIG_ENVIRONMENT).clientId(CONFIG_CLIENT_ID)
			.merchantName("Hipster Store")
			.merchantPrivacyPolicyUri(Uri.parse("https://www.example.com/privacy"))
			.merchantUserAgreementUri(Uri.parse("https://www.example.com/legal"));


	/**
	 * Reads every itinerary row once, builds its button with a click handler that holds that row's
	 * values, then closes the database and, if asked, shows the end-of-rally account dialog.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this call
		// must stay above it.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.une); 

		// Database version 1; the helper decides how the file is created or upgraded.
		databaseFilm = new DatabaseFilm(getBaseContext(), "dbpoint.db", null, 1);
		SQLiteDatabase db = databaseFilm.getReadableDatabase();
		// Sets the locale used by the database for locale-aware collation, ahead of the query
		// below.
		db.setLocale(Locale.FRENCH);

		// The loop reads columns by position, so this order must match the getString/getDouble
		// indexes 2 to 16 below; "id" and "division" (0 and 1) are fetched but not read.
		String[] listCol = new String[]{"id", "division", "cat", "titre", "nomtab", "vignette", "DEPARTLAT", "DEPARTLNG",
				"ARRIVEELAT", "ARRIVEELNG", "MODE", "PADDING", "accessible", "achat", "prix", "type", "titrebtn" };

		Cursor result = db.query("itineraire",listCol,
				null,null,null,null,null);

		// An empty table skips the loop, so no buttons are added and execution goes straight to
		// the rallye check.
		int nbrRec = result.getCount();

		if (nbrRec > 0)
		{
			// moveToFirst is needed because a fresh cursor sits before the first row; the loop
			// then stops once isAfterLast turns true.
			result.moveToFirst();

			while (!result.isAfterLast()){
				// Every value is copied into a final local so the anonymous click listeners can
				// still use it after the cursor is closed.
				final String categorie  = result.getString(2);			
				final String titre = result.getString(3);
				final String nomtab = result.getString(4);
				final String vignette = result.getString(5);
				final Double DEPARTLAT= result.getDouble(6);
				final Double DEPARTLNG= result.getDouble(7);
				final Double ARRIVEELAT= result.getDouble(8);
				final Double ARRIVEELNG= result.getDouble(9);
				final String MODE = result.getString(10);
				final Integer PADDING = result.getInt(11);
				final String accessible = result.getString(12);
				final String achat = result.getString(13);
				final String prix = result.getString(14);			
				final String type = result.getString(15);
				final String titrebtn = result.getString(16);

				// ll1 receives "histoire" rows, ll2 "eau" rows and ll3 "insolite" rows; the lookup
				// repeats for each row but returns the same views.
				LinearLayout ll3=(LinearLayout)findViewById(R.id.ll3);
				LinearLayout ll2=(LinearLayout)findViewById(R.id.ll2);
				LinearLayout ll1=(LinearLayout)findViewById(R.id.ll1);

				// The test uses contains rather than equals, so a category such as "histoire eau"
				// passes this test and the "eau" test below, and gets one button in each column.
				if (categorie.contains("histoire")){
					final Button btnok = new Button(this);             
					Resources res = getResources();

					final LayoutInflater factory1 = LayoutInflater.from(this);
					final LayoutInflater factory2 = LayoutInflater.from(this);

					Drawable drawable;
					// Only an achat value containing "false" shows the plain thumbnail. Any other
					// value gets the overlay. The click handler opens the purchase dialog only
					// when achat contains "true", so a value with neither word shows the overlay
					// but still navigates.
					if (achat.contains("false"))
					{
						// vignette must name a drawable in this package; getIdentifier returns 0
						// when it does not, and getDrawable then fails with a not-found error.
						int resID = res.getIdentifier(vignette , "drawable", getPackageName());
						drawable = getResources().getDrawable(resID);
					}
					else
					{
						int resID = res.getIdentifier(vignette , "drawable", getPackageName());
						Bitmap myImage = BitmapFactory.decodeResource(getResources(), resID);
						int resID1 = res.getIdentifier("overlayachat", "drawable", getPackageName());
						Bitmap myImage1 = BitmapFactory.decodeResource(getResources(), resID1);

						// The overlay comes first in the argument order: it is stretched to the
						// thumbnail's size and drawn over it.
						Bitmap myimage_achat = combineImages(myImage1, myImage);	
						drawable = new BitmapDrawable(getResources(), myimage_achat);   
					}

					btnok.setBackgroundDrawable(
							drawable );
					btnok.setText(titrebtn);
					btnok.setTextColor(Color.parseColor("#FFFFFF"));

					// The click handler holds this row's final values, so every button acts on its
					// own row whatever order the rows came in.
					btnok.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {

							// A purchasable row opens a dialog whose two checkboxes offer payment
							// or the account route; other rows open the map directly.
							if (achat.contains("true"))
							{			
								final View alertDialogView = factory1.inflate( 
										R.layout.dialogsoldeguidoo, null);
								// This builder is reused. The second checkbox changes its view,
								// title and button and calls show() again, which makes a second
								// dialog from the new state.
								final AlertDialog.Builder fermeture = new AlertDialog.Builder(Introduction.this);
								fermeture.setView(alertDialogView);
								fermeture.setTitle("Compte WegOO");
								fermeture.setIcon( android.R.drawable.ic_dialog_alert );

								final CheckBox chk1 = (CheckBox) alertDialogView.findViewById(R.id.checkbox1);
								final CheckBox chk2 = (CheckBox) alertDialogView.findViewById(R.id.checkbox2);

								// The listeners are attached after show(), which still works
								// because the dialog displays the same inflated view that holds
								// these checkboxes.
								fermeture.show();										    

								chk1.setOnClickListener(new View.OnClickListener() {
									public void onClick(View view) {
										boolean checked = ((CheckBox) view).isChecked();								    
										// Check which checkbox was clicked
										switch(view.getId()) {
										// The switch always matches, because this listener is only
										// on checkbox1; only checking the box acts, and unchecking
										// it does nothing.
										case R.id.checkbox1:
											if (checked)
											{
												// prix must be a decimal string: "4.99" becomes a
												// 4.99 EUR sale whose description is titre, while a
												// non-numeric value makes BigDecimal throw
												// NumberFormatException.
												PayPalPayment thingToBuy = getThingToBuy(PayPalPayment.PAYMENT_INTENT_SALE,titre,prix);
												Intent intent = new Intent(Introduction.this, PaymentActivity.class);	    

												intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);
												intent.putExtra(PaymentActivity.EXTRA_PAYMENT, thingToBuy);							
												// The outcome comes back to onActivityResult under
												// REQUEST_CODE_PAYMENT, which uses the description
												// to find this row.
												startActivityForResult(intent, REQUEST_CODE_PAYMENT);
											}
											break;
										}
									}
								});

								chk2.setOnClickListener(new View.OnClickListener() {
									public void onClick(View view) {
										boolean checked = ((CheckBox) view).isChecked();

										// Check which checkbox was clicked
										switch(view.getId()) {
										case R.id.checkbox2:
											if (checked)
											{
												// A new view is inflated on each check, so the
												// EditText read in the OK handler belongs to the
												// dialog that is showing at the time.
												final View alertDialogView2 = factory2.inflate( 
														R.layout.dialogfinrallyeokexist, null);
												fermeture.setView(alertDialogView2);
												fermeture.setTitle("Gestion WegOO");
												fermeture.setIcon( android.R.drawable.ic_dialog_alert );
												fermeture.setPositiveButton("OK", new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int which) {
														EditText text = ( EditText )alertDialogView2.findViewById(R.id.EditText1);						    							

														// The text typed into EditText1 is passed to execute
														// as the second argument, after the URL string.
														GetServerDataTask Task = new GetServerDataTask(Introduction.this, "http://www.guide-app.example/connect/connect.php?users=user@mail.example");						    					   
														if ( Task.execute( "http://www.guide-app.example/connect/connect.php?users=user@mail.example", text.getText().toString() ) == null )
														{
															String errMessage = "Probl\u00c3\u00a8me de connexion r\u00c3\u00a9seau...\n r\u00c3\u00a9essayer ult\u00c3\u00a9rieurement !";
															Log.e( "params[1]  ", errMessage);
														}
														else
														{
															ProgressDialog progressDialog = new ProgressDialog(Introduction.this.getBaseContext());
															progressDialog.setMessage("Connexion \u00c3\u00a0 WegOO...");
															progressDialog.show();
														}

														if ("" != null)
														{
															Log.i("ENI", "data :");			    							
														}
														else
														{
															AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Introduction.this);
															alertDialogBuilder.setTitle("Avertissement");
															alertDialogBuilder.setMessage("Le compte n'est pas valide !");
															alertDialogBuilder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
																public void onClick(DialogInterface dialog,int id) {
																	Introduction.this.finish();  
																}
															});
															AlertDialog alertDialog = alertDialogBuilder.create();
															alertDialog.show();
														}			    							

													}
												});			                    
												fermeture.show(); 
											}
											break;							    
										}
									}
								});
							}
							else
							{
								// Only the two coordinates go inside the nested "bundle" extra, as
								// parcelable LatLng values; nomtab, MODE, PADDING and titre are
								// top-level extras the map activity reads by these keys.
								Intent intent = new Intent(Introduction.this,Guidoo.class);                
								Bundle bundle = new Bundle();						                
								LatLng DEPART;
								LatLng ARRIVEE;

								DEPART = new LatLng(DEPARTLAT,DEPARTLNG);
								ARRIVEE = new LatLng(ARRIVEELAT,ARRIVEELNG);						                
								bundle.putParcelable("DEPART",DEPART);
								bundle.putParcelable("ARRIVEE",ARRIVEE);						                
								intent.putExtra("nomtab", nomtab);
								intent.putExtra("MODE", MODE);
								intent.putExtra("PADDING", PADDING);
								intent.putExtra("titre", titre);
								intent.putExtra("bundle",bundle);
								startActivity(intent);}					                
						}
					});

					ll1.addView(btnok);
				}

				// This branch mirrors the "histoire" one, but with different dialog titles,
				// Nautique as the map target, ll2 as the column, and no check on the execute
				// result.
				if (categorie.contains("eau")){
					final Button btnok1 = new Button(this);             
					Resources res = getResources();

					final LayoutInflater factory1 = LayoutInflater.from(this);
					final LayoutInflater factory2 = LayoutInflater.from(this);

					Drawable drawable;

					if (achat.contains("false"))
					{
						int resID = res.getIdentifier(vignette , "drawable", getPackageName());
						drawable = getResources().getDrawable(resID);
					}
					else
					{
						// The overlay path repeats the one above: the thumbnail is decoded, the
						// "overlayachat" drawable is decoded, and the two are combined into one
						// bitmap.
						int resID = res.getIdentifier(vignette , "drawable", getPackageName());
						Bitmap myImage = BitmapFactory.decodeResource(getResources(), resID);
						int resID1 = res.getIdentifier("overlayachat", "drawable", getPackageName());

						Bitmap myImage1 = BitmapFactory.decodeResource(getResources(), resID1);

						Bitmap myimage_achat = combineImages(myImage1, myImage);	
						drawable = new BitmapDrawable(getResources(), myimage_achat);   
					}				

					btnok1.setBackgroundDrawable(
							drawable);

					btnok1.setText(titrebtn);
					btnok1.setTextColor(Color.parseColor("#FFFFFF"));

					btnok1.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {

							// A row containing "true" in achat gets the purchase dialog; any other
							// row launches Nautique with the same extras used for Guidoo.
							if (achat.contains("true"))
							{			
								final View alertDialogView = factory1.inflate( 
										R.layout.dialogsoldeguidoo, null);
								final AlertDialog.Builder fermeture = new AlertDialog.Builder(Introduction.this);
								fermeture.setView(alertDialogView);
								fermeture.setTitle("Compte Guidoo");
								fermeture.setIcon( android.R.drawable.ic_dialog_alert );

								final CheckBox chk1 = (CheckBox) alertDialogView.findViewById(R.id.checkbox1);
								final CheckBox chk2 = (CheckBox) alertDialogView.findViewById(R.id.checkbox2);

								fermeture.show();										    

								chk1.setOnClickListener(new View.OnClickListener() {
									public void onClick(View view) {
										boolean checked = ((CheckBox) view).isChecked();								    
										// Check which checkbox was clicked
										switch(view.getId()) {
										case R.id.checkbox1:
											if (checked)
											{
												// The same payment request as in the first column:
												// prix is parsed as euros and titre becomes the
												// description read back in onActivityResult.
												PayPalPayment thingToBuy = getThingToBuy(PayPalPayment.PAYMENT_INTENT_SALE,titre,prix);
												Intent intent = new Intent(Introduction.this, PaymentActivity.class);	    

												intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);
												intent.putExtra(PaymentActivity.EXTRA_PAYMENT, thingToBuy);							
												startActivityForResult(intent, REQUEST_CODE_PAYMENT);
											}
											break;
										}
									}
								});

								chk2.setOnClickListener(new View.OnClickListener() {
									public void onClick(View view) {
										boolean checked = ((CheckBox) view).isChecked();

										// Check which checkbox was clicked
										switch(view.getId()) {
										case R.id.checkbox2:
											if (checked)
											{
												final View alertDialogView2 = factory2.inflate( 
														R.layout.dialogfinrallyeokexist, null);
												fermeture.setView(alertDialogView2);
												fermeture.setTitle("Gestion Guidoos");
												fermeture.setIcon( android.R.drawable.ic_dialog_alert );
												fermeture.setPositiveButton("OK", new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int which) {
														EditText text = ( EditText )alertDialogView2.findViewById(R.id.EditText1);						    							

														GetServerDataTask Task = new GetServerDataTask(Introduction.this, "http:/guide-app.example/telechargement/connect.php");						    					   
														Task.execute( "http://guide-app.example/telechargement/connect.php?utilisateur=user@mail.example", text.getText().toString() );							

														if ("" != null)
														{
															Log.i("ENI", "data :");			    							
														}
														else
														{
															AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Introduction.this);
															alertDialogBuilder.setTitle("Avertissement");
															alertDialogBuilder.setMessage("Le compte n'est pas valide !");
															alertDialogBuilder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
																public void onClick(DialogInterface dialog,int id) {
																	Introduction.this.finish();  
																}
															});
															AlertDialog alertDialog = alertDialogBuilder.create();
															alertDialog.show();
														}			    							

													}
												});			                    
												fermeture.show(); 
											}
											break;							    
										}
									}
								});
							}
							else
							{
								// The extras follow the same layout as the Guidoo launch above, so
								// Nautique reads the same keys and the same nested bundle.
								Intent intent = new Intent(Introduction.this,Nautique.class);                
								Bundle bundle = new Bundle();						                
								LatLng DEPART;
								LatLng ARRIVEE;

								DEPART = new LatLng(DEPARTLAT,DEPARTLNG);
								ARRIVEE = new LatLng(ARRIVEELAT,ARRIVEELNG);						                
								bundle.putParcelable("DEPART",DEPART);
								bundle.putParcelable("ARRIVEE",ARRIVEE);						                
								intent.putExtra("nomtab", nomtab);
								intent.putExtra("MODE", MODE);
								intent.putExtra("PADDING", PADDING);
								intent.putExtra("titre", titre);
								intent.putExtra("bundle",bundle);
								startActivity(intent);}					                
						}
					});

					ll2.addView(btnok1);
				}

				// "insolite" rows go to ll3. Once a purchase is done, they are routed by the type
				// column instead of always opening one activity.
				if (categorie.contains("insolite")){
					final Button btnok2 = new Button(this);             
					Resources res = getResources();

					Drawable drawable;

					// The thumbnail choice works the same way as in the other two columns.
					if (achat.contains("false"))
					{
						int resID = res.getIdentifier(vignette , "drawable", getPackageName());
						drawable = getResources().getDrawable(resID);
					}
					else
					{
						int resID = res.getIdentifier(vignette , "drawable", getPackageName());
						Bitmap myImage = BitmapFactory.decodeResource(getResources(), resID);
						int resID1 = res.getIdentifier("overlayachat", "drawable", getPackageName());

						Bitmap myImage1 = BitmapFactory.decodeResource(getResources(), resID1);

						Bitmap myimage_achat = combineImages(myImage1, myImage);	
						drawable = new BitmapDrawable(getResources(), myimage_achat);   
					}					

					btnok2.setBackgroundDrawable(
							drawable );					

					btnok2.setText(titrebtn);
					btnok2.setTextColor(Color.parseColor("#FFFFFF"));
					final LayoutInflater factory1 = LayoutInflater.from(this);
					final LayoutInflater factory2 = LayoutInflater.from(this);

					btnok2.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {

							if (achat.contains("true"))
							{		
								final View alertDialogView = factory1.inflate( 
										R.layout.dialogsoldeguidoo, null);
								final AlertDialog.Builder fermeture = new AlertDialog.Builder(Introduction.this);
								fermeture.setView(alertDialogView);
								fermeture.setTitle("Compte Guidoo");
								fermeture.setIcon( android.R.drawable.ic_dialog_alert );

								final CheckBox chk1 = (CheckBox) alertDialogView.findViewById(R.id.checkbox1);
								final CheckBox chk2 = (CheckBox) alertDialogView.findViewById(R.id.checkbox2);

								fermeture.show();										    

								chk1.setOnClickListener(new View.OnClickListener() {
									public void onClick(View view) {
										boolean checked = ((CheckBox) view).isChecked();								    
										// Check which checkbox was clicked
										switch(view.getId()) {
										case R.id.checkbox1:
											if (checked)
											{
												PayPalPayment thingToBuy = getThingToBuy(PayPalPayment.PAYMENT_INTENT_SALE,titre,prix);
												Intent intent = new Intent(Introduction.this, PaymentActivity.class);	    

												intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);
												intent.putExtra(PaymentActivity.EXTRA_PAYMENT, thingToBuy);							
												startActivityForResult(intent, REQUEST_CODE_PAYMENT);
											}
											break;
										}
									}
								});

								chk2.setOnClickListener(new View.OnClickListener() {
									public void onClick(View view) {
										boolean checked = ((CheckBox) view).isChecked();

										// Check which checkbox was clicked
										switch(view.getId()) {
										case R.id.checkbox2:
											if (checked)
											{
												// Worked example with prix "10": 10/10*3 is 3.0, so
												// nvprix is 7.0 and strnvprix is "7.0". Then 3.0/0.1
												// gives 29.999999999999996 in floating point, which
												// Math.round turns into 30.
												Double nvprix = (Double.valueOf(prix).doubleValue()-(Double.valueOf(prix).doubleValue()/10*3));
												String strnvprix = nvprix.toString();
												Double dnbguidoo = ((Double.valueOf(prix).doubleValue()/10*3)/0.1);
												long nbguidoo = Math.round(dnbguidoo);

												final View alertDialogView2 = factory2.inflate( 
														R.layout.dialogfinrallyeokexist, null);

												fermeture.setView(alertDialogView2);
												fermeture.setTitle("Gestion Guidoos");
												fermeture.setIcon( android.R.drawable.ic_dialog_alert );
												fermeture.setPositiveButton("OK", new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int which) {
														EditText et1 = ( EditText )alertDialogView2.findViewById(R.id.EditText1); 

														// The address typed in EditText1 is placed in the
														// URL and also passed as the second execute
														// argument.
														String strURL ="http://account.example/connect.php?mail="+et1.getText().toString();
														new GetServerDataTask(Introduction.this, strURL).execute(strURL, et1.getText().toString()); 
													}
												});			                    
												fermeture.show(); 

											}
											break;							    
										}
									}
								});
							}
							else
							{
								// "circuit" is checked first, so a type containing both words
								// opens Guidoo. A type containing neither word makes the tap do
								// nothing.
								if (type.contains("circuit"))
								{
									Intent intent = new Intent(Introduction.this,Guidoo.class);                
									Bundle bundle = new Bundle();						                
									LatLng DEPART;
									LatLng ARRIVEE;

									DEPART = new LatLng(DEPARTLAT,DEPARTLNG);
									ARRIVEE = new LatLng(ARRIVEELAT,ARRIVEELNG);						                
									bundle.putParcelable("DEPART",DEPART);
									bundle.putParcelable("ARRIVEE",ARRIVEE);						                
									intent.putExtra("nomtab", nomtab);
									intent.putExtra("MODE", MODE);
									intent.putExtra("PADDING", PADDING);
									intent.putExtra("titre", titre);
									intent.putExtra("bundle",bundle);
									startActivity(intent);
								}
								else if (type.contains("rallye"))
								{
									// A rally gets only the start point, as "WAYPOINT", and always
									// begins at etape "1"; the end coordinates are not passed.
									final Intent intent = new Intent(Introduction.this,rallye.class);

									intent.putExtra("nomtab", nomtab);								 
									intent.putExtra("titre", titre);
									intent.putExtra("etape", "1");

									Bundle bundle = new Bundle();						                
									LatLng WAYPOINT; 

									WAYPOINT = new LatLng(DEPARTLAT,DEPARTLNG);

									bundle.putParcelable("WAYPOINT",WAYPOINT);

									intent.putExtra("bundle",bundle);
									startActivity(intent);
								}
							}
						}
					});

					ll3.addView(btnok2);
				}

				// Runs for every row, including rows whose category matched none of the three
				// columns.
				listCircuit.add(categorie);
				/*********Boucler************/
				result.moveToNext();
			} 
		}
		// The cursor and database can be closed here because every click handler already holds its
		// own copies of the row values.
		result.close();
		db.close();

		/****************************************
		 * 		Actualisation compte			*
		 ****************************************/
		final Intent intent = getIntent();
		String rallye = null;
		// The rally extras come from the intent that started this activity; without a "rallye"
		// extra the account dialog is never shown.
		if(intent.getStringExtra("rallye") != null)
		{
			rallye = intent.getStringExtra("rallye");
			final String titrerallye = intent.getStringExtra("titre");

			if (rallye.contains("fin"))
			{								
				final LayoutInflater factory = LayoutInflater.from(this);

				// The handle from the first query was closed above, so a new helper and a new read
				// handle are opened for the client table.
				databaseFilm = new DatabaseFilm(getBaseContext(), "dbpoint.db", null, 1);
				db = databaseFilm.getReadableDatabase();
				String sql1 = "SELECT * FROM client ";
				Cursor res = db.rawQuery(sql1,null);
				res.moveToFirst();
				// If the client table is empty, utilisateur, password and guidoo stay null. The
				// existing-account handler then calls Integer.parseInt on null, which throws
				// NumberFormatException.
				while (!res.isAfterLast())
				{
					// Columns are looked up by name here, so this query does not depend on the
					// client table's column order.
					utilisateur =  res.getString(res.getColumnIndex("user"));
					password =  res.getString(res.getColumnIndex("pass"));
					guidoo = res.getString(res.getColumnIndex("guidoo"));
					res.moveToNext(); 
				} 
				res.close();
				db.close();

				View alertDialogView = factory.inflate( R.layout.dialogfinrallye, null); 
				final AlertDialog.Builder fermeture = new AlertDialog.Builder(this);
				fermeture.setView(alertDialogView);
				fermeture.setTitle("F\u00c3\u00a9licitations");
				fermeture.setIcon( android.R.drawable.ic_dialog_alert );									
				// checkbox1 leads to creating an account and checkbox2 to crediting an existing
				// one; both reuse the fermeture builder for their next dialogs.
				final CheckBox chk1 = (CheckBox) alertDialogView.findViewById(R.id.checkbox1);
				final CheckBox chk2 = (CheckBox) alertDialogView.findViewById(R.id.checkbox2);			
				chk1.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						boolean checked = ((CheckBox) view).isChecked();

						// Check which checkbox was clicked
						switch(view.getId()) {
						case R.id.checkbox1:
							if (checked)
							{
								// This local view shadows the outer one, so the OK handler reads
								// EditText1 and EditText2 from the account-creation layout.
								final View alertDialogView = factory.inflate( R.layout.dialogfinrallyeok, null); 
								fermeture.setView(alertDialogView);
								fermeture.setTitle("Cr\u00c3\u00a9ation de compte");
								fermeture.setIcon( android.R.drawable.ic_dialog_alert );
								fermeture.setPositiveButton("OK", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										EditText et2 = ( EditText )alertDialogView.findViewById(R.id.EditText2);
										EditText et1 = ( EditText )alertDialogView.findViewById(R.id.EditText1);

										SQLiteDatabase dbup = databaseFilm.getWritableDatabase();
										// The statement has no WHERE clause, so every client row
										// gets the typed user and password, a balance of "10" and
										// the rally title.
										String sql1up = "UPDATE client SET user=?, pass =?,guidoo='10', rallye=?";                 			
										dbup.execSQL(sql1up, new Object[]{et1.getText().toString(), et2.getText().toString(), titrerallye});
										Log.i("ENI", "sql :"+sql1up);	   
										dbup.close();
										View alertDialogView1 = factory.inflate( R.layout.confirmcpte, null); 
										fermeture.setView(alertDialogView1);
										fermeture.setTitle("Cr\u00c3\u00a9ation de compte effective");
										fermeture.setIcon( android.R.drawable.ic_dialog_alert );
										// The builder is reconfigured a third time for the
										// confirmation, and its OK button finishes this activity.
										fermeture.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												Introduction.this.finish();  
											}
										});			                    
										fermeture.show(); 
									}
								});			                    
								fermeture.show(); 								    										    							  

							}
							break;
						}
					}
				});

				chk2.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						boolean checked = ((CheckBox) view).isChecked();

						// Check which checkbox was clicked
						switch(view.getId()) {
						case R.id.checkbox2:
							if (checked)
							{
								final View alertDialogView1 = factory.inflate( R.layout.dialogfinrallyeokexist, null); 
								fermeture.setView(alertDialogView1);
								fermeture.setTitle("Compte Guidoo existant");
								fermeture.setIcon( android.R.drawable.ic_dialog_alert );
								fermeture.setPositiveButton("OK", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										// Adds ten to the balance read from the table: a stored
										// guidoo of "25" becomes 35 and is written back as "35".
										Integer solde =  (Integer.parseInt(guidoo))+10;
										String nxsolde = solde.toString();

										final EditText et1 = ( EditText )alertDialogView1.findViewById(R.id.EditText1);

										SQLiteDatabase dbup = databaseFilm.getWritableDatabase();
										// Only rows whose user equals the typed text are updated;
										// if none match, nothing changes but the confirmation
										// dialog still appears.
										String sql1up = "UPDATE  client SET guidoo=?, rallye=? WHERE user=?";                 											    							   
										dbup.execSQL(sql1up, new Object[]{nxsolde.toString(), titrerallye, et1.getText().toString()});
										Log.i("ENI", "sql :"+sql1up);	   
										dbup.close();
										View alertDialogView2 = factory.inflate( R.layout.confirmcpteexistant, null); 
										fermeture.setView(alertDialogView2);
										fermeture.setTitle("Actualisation Compte existant");
										fermeture.setIcon( android.R.drawable.ic_dialog_alert );
										fermeture.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												Introduction.this.finish();  
											}
										});			                    
										fermeture.show(); 

									}
								});			                    
								fermeture.show(); 									    									

							}
							break;
						}
					}
				});				
				// The first dialog is shown only after both listeners are attached, so its
				// checkboxes already work when it appears.
				fermeture.show();								
			}
		}
	}

	/**
	 * Stretches overlay to image's exact size and paints image first, then overlay, onto a new
	 * ARGB_8888 bitmap, so the overlay lies on top. For example, a 200x150 thumbnail with a 64x64
	 * overlay gives a 200x150 result with the overlay stretched across it.
	 */
	public Bitmap combineImages(Bitmap overlay, Bitmap image) 
	{
		Bitmap cs = null; 
		// Scaling with filter=true smooths the stretched overlay; its size sets the size of the
		// result below.
		Bitmap rs = Bitmap.createScaledBitmap(overlay, image.getWidth(), image.getHeight(), true);

		cs = Bitmap.createBitmap(rs.getWidth(), rs.getHeight(), Bitmap.Config.ARGB_8888);

		Canvas comboImage = new Canvas(cs);
		// Drawing order matters: swapping these two calls would hide the overlay under the
		// thumbnail.
		comboImage.drawBitmap(image, 0, 0, null);
		comboImage.drawBitmap(rs, 0, 0, null);

		if(rs != null)
		{
			// The scaled copy has already been drawn into cs, so its pixel memory is released
			// before the method returns.
			rs.recycle();
			rs = null;
		}
		Runtime.getRuntime().gc();    
		return cs;    
	}

	/**
	 * Returns the bitmap behind a BitmapDrawable directly. Any other drawable is drawn at its
	 * intrinsic size onto a new bitmap.
	 */
	public static Bitmap drawableToBitmap (Drawable drawable) 
	{
		Bitmap bitmap = null;
		if (drawable instanceof BitmapDrawable) 
		{
			BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
			return bitmapDrawable.getBitmap();     
		}

		int width = drawable.getIntrinsicWidth();
		// Drawables with no intrinsic size, such as a ColorDrawable that reports -1, are clamped
		// to 1 pixel, because createBitmap needs positive sizes; such a drawable becomes a 1x1
		// bitmap.
		width = width > 0 ? width : 1;
		int height = drawable.getIntrinsicHeight();
		height = height > 0 ? height : 1;

		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap); 
		// The bounds must be set before draw(), otherwise the drawable would paint into empty
		// bounds and leave the bitmap blank.
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	/****************************************/
	/**********MENU D'OPTIONS****************/
	/****************************************/

	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.activity_main, menu);

		// getActionBar only exists from Honeycomb (API 11), so older devices skip the up arrow and
		// the white bar background.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			 ActionBar actionBar = getActionBar();
			 actionBar.setDisplayHomeAsUpEnabled(true);
			 actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
		}
        // Returning true makes the inflated menu visible.
        return true;                    
	}

	public boolean onOptionsItemSelected(MenuItem item) 
	{	
		switch (item.getItemId()) 
		{				                

		case android.R.id.home :                         
			// NEW_TASK with CLEAR_TASK removes this activity and everything beneath it, so Back
			// from ici_old does not return here.
			final Intent ici = new Intent(Introduction.this,ici_old.class);
			ici.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(ici);
			break;


		// Both search items open the same Search activity.
		case R.id.menu_search:								
			Intent intent1 = new Intent(Introduction.this,Search.class);
			this.startActivity(intent1);  
			break;	


		case R.id.menu_search1:             
			Intent intent6 = new Intent(Introduction.this,Search.class);
		this.startActivity(intent6);  
		break;					


		case R.id.menu_presentation:								
			final Intent intent3 = new Intent(Introduction.this,Contact.class);
		startActivity(intent3);
		break;	

		case R.id.menu_aide:								 
			final Intent intent = new Intent(Introduction.this,Aide.class);
		startActivity(intent);
		break;

		case R.id.menu_about:								 
			final Intent intent5 = new Intent(Introduction.this,About.class);
		startActivity(intent5);
		break;

		case R.id.menu_legalnotices:
			// Shows the open-source license text supplied by Google Play services in a plain
			// dialog.
			String LicenseInfo = GooglePlayServicesUtil.getOpenSourceSoftwareLicenseInfo(getApplicationContext());
			android.app.AlertDialog.Builder LicenseDialog = new AlertDialog.Builder(Introduction.this); 
			LicenseDialog.setTitle("Legal Notices");
			LicenseDialog.setMessage(LicenseInfo); 

			LicenseDialog.show();
			break;

		case R.id.menu_out:		  
			// The exit item behaves exactly like the Back key.
			Introduction.this.onBackPressed();	                
			break;					

		case R.id.menu_pratique:
			Intent intent7 = new Intent(Introduction.this,PlaceActivityPhto.class);	    
			startActivity(intent7);
			break;					

		// The settings item is consumed here without any action.
		case R.id.menu_settings:
		break;						                

		// Unrecognised item ids fall through to the framework, which returns false for items it
		// does not handle.
		default:
			return super.onOptionsItemSelected(item);				                
		}
		return true;
	}

	/**
	 * Builds a sale in euros. The amount is parsed from prix, so "12.50" keeps scale 2, and titre
	 * becomes the short description that onActivityResult reads back to find the row.
	 */
	private PayPalPayment getThingToBuy(String paymentIntent,String titre,String prix) {
		return new PayPalPayment(new BigDecimal(prix),"EUR", titre,paymentIntent);
	}

	private void sendAuthorizationToServer(PayPalAuthorization authorization) {
	} 

	/**
	 * Handles results from the PayPal activities. Only a confirmed payment changes stored data;
	 * every other outcome is only logged or shown as a toast.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_PAYMENT) {
			if (resultCode == Activity.RESULT_OK) {
				// With RESULT_OK the confirmation travels in this extra; a null confirmation is
				// ignored without any update.
				PaymentConfirmation confirm = data.getParcelableExtra(
						PaymentActivity.EXTRA_RESULT_CONFIRMATION);
				if (confirm != null) {
					try {
						Log.i("TAG", confirm.toJSONObject().toString(4));
						Log.i("TAG1", confirm.getPayment().toJSONObject().toString(4));
						// The title comes back from the payment's JSON as "short_description", the
						// titre given to getThingToBuy; a JSONException here stops the update.
						String titre = confirm.getPayment().toJSONObject().getString("short_description");								 							

						SQLiteDatabase dbup = databaseFilm.getWritableDatabase();

						// Matching by title clears the purchase flag on every row with that title,
						// so rows sharing a title are all unlocked together.
						String sql1up = "UPDATE  itineraire SET achat='false' WHERE titre= ?";
						dbup.execSQL(sql1up, new Object[]{titre});
						dbup.close();
						//recharge la page
						CookieSyncManager.createInstance(this);
						CookieManager cookieManager = CookieManager.getInstance();
						cookieManager.removeAllCookie();	
						// Restarting with these flags replaces the current task, so onCreate runs
						// again and redraws the unlocked rows with plain thumbnails.
						Intent refresh = new Intent(this, Introduction.class);
						refresh.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(refresh);
						Toast.makeText(getApplicationContext(), "Paiement valid\u00c3\u00a9 par PayPal", Toast.LENGTH_LONG).show();

					} catch (JSONException e) {
						Log.e("TAG", "an extremely unlikely failure occurred: ", e);
					}
				}
			}
			else if (resultCode == Activity.RESULT_CANCELED)
			{
				Log.i("TAG", "The user canceled.");
			}
			else if (resultCode == PaymentActivity.RESULT_EXTRAS_INVALID)
			{
				Log.i("TAG", "An invalid Payment or PayPalConfiguration was submitted. Please see the docs.");
			}
		} else if (requestCode == REQUEST_CODE_FUTURE_PAYMENT) {
			// Like the payment branch, a null authorization is skipped; otherwise it is logged and
			// handed to sendAuthorizationToServer.
			if (resultCode == Activity.RESULT_OK)
			{
				PayPalAuthorization auth =
						data.getParcelableExtra(PayPalFuturePaymentActivity.EXTRA_RESULT_AUTHORIZATION);
				if (auth != null) {
					try {
						Log.i("FuturePaymentExample", auth.toJSONObject().toString(4));

						String authorization_code = auth.getAuthorizationCode();
						Log.i("FuturePaymentExample", authorization_code);

						sendAuthorizationToServer(auth);
						Toast.makeText(getApplicationContext(), "Future Payment code received from PayPal", Toast.LENGTH_LONG).show();

					} catch (JSONException e) {
						Log.e("FuturePaymentExample", "an extremely unlikely failure occurred: ", e);
					}
				}
			} else if (resultCode == Activity.RESULT_CANCELED) {
				Log.i("FuturePaymentExample", "The user canceled.");
			} else if (resultCode == PayPalFuturePaymentActivity.RESULT_EXTRAS_INVALID) {
				Log.i("FuturePaymentExample", "Probably the attempt to previously start the PayPalService had an invalid PayPalConfiguration. Please see the docs.");
			}
		} else if (requestCode == REQUEST_CODE_PROFILE_SHARING) {
			if (resultCode == Activity.RESULT_OK)
			{
				PayPalAuthorization auth =
						data.getParcelableExtra(PayPalProfileSharingActivity.EXTRA_RESULT_AUTHORIZATION);
				if (auth != null) {
					try {
						Log.i("ProfileSharingExample", auth.toJSONObject().toString(4));

						String authorization_code = auth.getAuthorizationCode();
						Log.i("ProfileSharingExample", authorization_code);

						sendAuthorizationToServer(auth);
						Toast.makeText(getApplicationContext(), "Profile Sharing code received from PayPal", Toast.LENGTH_LONG).show();

					} catch (JSONException e) {
						Log.e("ProfileSharingExample", "an extremely unlikely failure occurred: ", e);
					}
				}
			} else if (resultCode == Activity.RESULT_CANCELED) {
				Log.i("ProfileSharingExample", "The user canceled.");
			} else if (resultCode == PayPalProfileSharingActivity.RESULT_EXTRAS_INVALID) {
				Log.i("ProfileSharingExample", "Probably the attempt to previously start the PayPalService had an invalid PayPalConfiguration. Please see the docs.");
			}
		}

	}

	/**
	 * Stops PayPalService when the activity is destroyed, before calling the superclass.
	 */
	@Override
	public void onDestroy() {
		// Stop service when done
		stopService(new Intent(this, PayPalService.class));
		super.onDestroy();
	}

	/**
	 * POSTs one form field, "utilisateur" set to params, to the URL in returnString. The response
	 * must be a JSON array. The result is the URL followed by each array element on its own
	 * tab-indented line, so one element gives "URL\n\t{...}". This blocking call must run off the
	 * UI thread, because Android rejects network calls on the main thread.
	 */
	protected String getServerData(String returnString, String params) throws IOException {
		// http post
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		final String url = returnString;
		nameValuePairs.add(new BasicNameValuePair("utilisateur",params));

		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(url);
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity entity = response.getEntity();
			entity.getContent();

			// Read response to string
			String entityStr = EntityUtils.toString(entity, "UTF-8");

			StringBuilder returnBuffer = new StringBuilder(returnString);
			JSONArray jArray = new JSONArray(entityStr);

			// Each element must have an int "id" and string "utilisateur" and "guidoo" fields; a
			// missing key throws JSONException, which the generic catch wraps as an IOException.
			for(int i=0; i < jArray.length(); i++) {
				JSONObject json_data = jArray.getJSONObject(i);
				Log.i("log_tag","id: "+json_data.getInt("id")+
						", mail: "+json_data.getString("utilisateur")+
						"solde:"+ json_data.getString("guidoo")
						);
				returnBuffer.append("\n\t").append(jArray.getJSONObject(i));
			}
			return returnBuffer.toString();

		} catch (IOException ioe) {
			// I/O errors are rethrown unchanged; every other failure, such as malformed JSON,
			// becomes an IOException with the message "Service problem", so callers handle a
			// single exception type.
			throw ioe;

		} catch (Exception e) {

			throw new IOException("Service problem", e);

		}
	}
	/**
	 * Takes the text returned by a server request and writes it to the log under "log_tag".
	 */
	protected void onJSONResult(String retData) {
		String data = "";

		data.contains(retData);
		Log.i("log_tag", "data: "+retData);
	}
}
