/*
 * onCreate shows a toast with the WiFi state and, when WiFi is on, logs the access point, IP and
 * MAC address. It then wraps a fixed HTML fragment in a page header and footer and loads it into
 * the WebView. The scan button asks an external barcode scanner app for a result, and
 * onActivityResult passes the decoded text to the Web screen. If no app handles the scan action,
 * the store page of the scanner is opened instead. The action bar menu works as on the other
 * screens, except that the home arrow opens the speech screen.
 */
package com.android.Guidoo;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.common.GooglePlayServicesUtil;

/**
 * Screen showing a fixed HTML film listing in a WebView, with buttons to scan a QR code (its
 * address opens in the Web screen) or open the photo screen; it logs WiFi details on start.
 */
public class Allocine extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.web);

		// Récupération de l'adresse du QR Code.
		Intent intent = getIntent();
		String QRCode = intent.getStringExtra("QRCode");
		
		 WifiManager wifi = ((WifiManager)getSystemService(Context.WIFI_SERVICE));
		  
		 // Only WIFI_STATE_ENABLED reads connection details; disabled, enabling, disabling and
		 // unknown states all fall to the default branch and show "Wifi Inactif".
		 int wifiState = wifi.getWifiState();
		 switch(wifiState)
		       {
	case WifiManager.WIFI_STATE_ENABLED:
	         Toast toast1 = Toast.makeText(getApplicationContext(), "Wifi Actif", Toast.LENGTH_LONG);
	         toast1.show();
	         
	         WifiInfo info = wifi.getConnectionInfo();
			 String BSSID = info.getBSSID();
			 
			 Log.i("ENI", "BSSID = "+BSSID);
			 
			 // getIpAddress returns an int, so this logs the address as a single decimal number,
			 // not in dotted form.
			 String Ip = String.valueOf(info.getIpAddress());
			 
			 Log.i("ENI", "Ip = "+Ip);
			 
			 String Mac = info.getMacAddress();
			 
			 Log.i("ENI", "Mac = "+Mac);
			 
	         break;
	default:
		 Toast toast = Toast.makeText(getApplicationContext(), "Wifi Inactif", Toast.LENGTH_LONG);
	         toast.show();
	         break;
	}
			  
		WebView mWebView;
		mWebView = (WebView) findViewById(R.id.webView);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		// The following example loads a simple HTML string into the WebView:

		String myHtmlString = "<ul><li><a href=\"http://rss.allocine.fr/~r/ac/cine/cettesemaine/~3/Mka__rmgQhs/story01.htm\">VWaR</a><br><span class='rssdesc'><p>Drame (01h10min) - L'histoire de VWaR, c'est comme une fin du monde, pourrait-on dire pour se rassurer. Ses protagonistes quittent un univers urbain, hanté de voix et de bruits d'êtres et de machines qui ne semblent pourtant plus exister ; ils partent pour voir s'il y a autre chose, plus loin, peut-être davantage de nourriture, peut-être ce qu'il y avait avant la fin. L'un d'entre eux renonce en cours de chemin.</p><p>Un film de <a href='http://www.allocine.fr/personne/fichepersonne_gen_cpersonne=748475.html' title='Martin Ziegler'>Martin Ziegler</a><br>Avec <a href='http://www.allocine.fr/personne/fichepersonne_gen_cpersonne=748477.html' title='Julien Cosquéric'>Julien Cosquéric</a>, <a href='http://www.allocine.fr/personne/fichepersonne_gen_cpersonne=685755.html' title='Delphine Sartiaux'>Delphine Sartiaux</a>, <a href='http://www.allocine.fr/personne/fichepersonne_gen_cpersonne=748478.html' title='Patrick Boucher'>Patrick Boucher</a>, <a href='http://www.allocine.fr/personne/fichepersonne_gen_cpersonne=748476.html' title='Mélanie Lacroix'>Mélanie Lacroix</a>, <a href='http://www.allocine.fr/personne/fichepersonne_gen_cpersonne=748479.html' title='Lena Lenoff'>Lena Lenoff</a></p><p>>> <a href='http://www.allocine.fr/film/fichefilm_gen_cfilm=241072.html'>Fiche complète du film</a> | <a href='http://www.allocine.fr/seance/film-241072/'>Séances du cinéma</a> | > </ul>";
		// The meta tag declares UTF-8 so that the accented characters in the listing display
		// correctly; the fragment itself carries no html or body tags.
		String HEADERHTML ="<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">"
		+ "<html>"
		+ "  <head>"
		+ "  <meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\">"
		+ "</head>"
		+ "  <body>";
		String FOOTERHTML = "</body></html>";
		// With a null base URL the page has no real origin, so relative links would not resolve;
		// every link in the fragment is absolute.
		mWebView.loadDataWithBaseURL(null,HEADERHTML+myHtmlString+FOOTERHTML, "text/html", "utf-8", null);
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
			mWebView.setBackgroundColor(0x01000000);
			} 
		else
			{
				mWebView.setBackgroundColor(0x00000000);
			}			    
		// Gestion du bouton Scan
		Button btnScan = (Button) findViewById(R.id.btnScan);
		btnScan.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Log.i("ENI", "Bouton scan");
				
				
				// startActivity throws when no installed app handles the SCAN action, and the
				// catch then opens the scanner's store listing. Request code 0 is the one
				// onActivityResult checks for.
				try {
					// Permet d'enclencher l'action SCAN (application QR Code).
					Intent intent = new Intent("com.google.zxing.client.android.SCAN");
					intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
					startActivityForResult(intent, 0);
					} 
				catch (Exception e) {
					Uri marketUri = Uri.parse("market://details?id=com.google.zxing.client.android");
					Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
					startActivity(marketIntent);
					}
				}
				});
		
		//PAGE PHOTO
		Button btnPhoto = (Button) findViewById(R.id.btnSignal);
				btnPhoto.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						Log.i("ENI", "Bouton Photo");
						// Allocine.this is needed because inside the listener "this" refers to the
						// anonymous OnClickListener, not to the activity.
						Intent intent = new Intent(Allocine.this, Photo.class);
						startActivity(intent);
						}
				});
				
		}

	// Le QR Code scanné porte une adresse : elle s'ouvre dans l'écran Web.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the scan request counts; if the user cancels, resultCode is not RESULT_OK and
		// nothing opens, and a null intent is skipped as well.
		if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
			Intent web = new Intent(this, Web.class);
			// SCAN_RESULT holds the decoded text of the QR code, passed on unchanged under the
			// "WEB" key for the Web screen to use as an address.
			web.putExtra("WEB", data.getStringExtra("SCAN_RESULT"));
			startActivity(web);
		}
	}
	// Barre d'action
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Inflate the menu; this adds items to the action bar if it is
			// present.
			getMenuInflater().inflate(R.menu.activity_main, menu);
			// Affichage d'une barre alternative
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				ActionBar actionbar = getActionBar();
				actionbar.setDisplayHomeAsUpEnabled(true);
				// Gives the action bar a white background; the color string is parsed on each menu
				// creation.
				actionbar.setBackgroundDrawable(new ColorDrawable(Color
						.parseColor("#FFFFFF")));
				
				}
			
			return true;
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			boolean ret = true;
			Intent intenta;
			switch (item.getItemId()) {
			case R.id.menu_settings:
				break;
			// Unlike the usual up navigation, the home arrow here starts the speech screen as a
			// new activity.
			case android.R.id.home:
				Intent intente = new Intent(this, speaktotext.class);
				startActivity(intente);	
				break;
			case R.id.menu_search:
				intenta = new Intent(this, Search.class);
				startActivity(intenta);
				break;
			case R.id.menu_search1:
				Intent intentg = new Intent(this, Search.class);
				startActivity(intentg);
				break;
			case R.id.menu_presentation:
				Intent intent = new Intent(this, Contact.class);
				startActivity(intent);
				break;
			case R.id.menu_aide:
				Intent intentc = new Intent(this, Aide.class);
				startActivity(intentc);
				break;
			case R.id.menu_about:
				Intent intentb = new Intent(this, About.class);
				startActivity(intentb);
				break;
			case R.id.menu_legalnotices:
				String LicenseInfo = GooglePlayServicesUtil.getOpenSourceSoftwareLicenseInfo(getApplicationContext());
	            AlertDialog.Builder LicenseDialog = new AlertDialog.Builder(this);
	            LicenseDialog.setTitle("Legal Notices");
	            LicenseDialog.setMessage(LicenseInfo);
	            LicenseDialog.show();
	            break;
			case R.id.menu_pratique:
				Intent intentf = new Intent(this, PlaceActivityPhto.class);
				startActivity(intentf);
				break;
			case R.id.menu_out:
				// Same as the back key: this screen finishes and the previous one shows again.
				onBackPressed();
				break;
			default:
				ret = super.onOptionsItemSelected(item);
			}
			return ret;

		}

}
