package com.android.Guidoo;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.android.gms.common.GooglePlayServicesUtil;

public class Puzzle extends Activity 
{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.puzzle);
	    
	    getIntent().getStringExtra("QRCode");
	    
	    WifiManager wifiManager = (WifiManager) this.getSystemService(this.WIFI_SERVICE);
	    
	  //Contrôle Wifi  
	    if (wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED)
	    {
	    	Toast toast = Toast.makeText(getApplicationContext(), "Wifi Inactif", Toast.LENGTH_LONG );
	        toast.show();
	    }
	    else
	    {
	    	Toast toast = Toast.makeText(getApplicationContext(), "Wifi Actif", Toast.LENGTH_LONG );
	        toast.show();
	        
	        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
	        String BSSID = wifiInfo.getBSSID();
	        Log.i("ENI", "BSSID = "+BSSID);
	        String IP = String.valueOf(wifiInfo.getIpAddress());
	        Log.i("ENI", "Ip = "+IP);
	        String MAC = wifiInfo.getMacAddress();
	        Log.i("ENI", "Mac = "+MAC);
	    }
	    	    	
 		WebView webView = (WebView)findViewById(R.id.webView);
	    String urlsearch = null;
	   	    	
		urlsearch = "file:///android_asset/puzzle/index.html";

	    webView.loadUrl(urlsearch);
	        	        
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			ActionBar actionBar = getActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
		}
		return true;
	}

	@Override

    public boolean onOptionsItemSelected(MenuItem item) {

            boolean result;
            switch(item.getItemId()) {
            case R.id.menu_presentation:
            	 //je crée un nouvel intent (c'est a dire un nouveau lien vers une activité)
                Intent intent0 =new Intent(Puzzle.this,Contact.class);
                //je lance l'exécution du nouvel Activity
                startActivity(intent0);
          	  	result=true;
                break;
            case R.id.menu_search:
           	 //je crée un nouvel intent (c'est a dire un nouveau lien vers une activité)
                Intent intent3 =new Intent(Puzzle.this,Search.class);
                
                //je lance l'exécution du nouvel Activity
                startActivity(intent3);
          	  	result=true;
            	break;
            case R.id.menu_pratique:
                // je crée un nouvel intent (c'est a dire un nouveau lien vers une activité)
                Intent intent5 =new Intent(Puzzle.this,PlaceActivityPhto.class);

                 // je lance l'exécution du nouvel Activity
                 startActivity(intent5);
                 result=true;
             	 break;
            case R.id.menu_search1:
           	 //je crée un nouvel intent (c'est a dire un nouveau lien vers une activité)
                Intent intent4 =new Intent(Puzzle.this,Search.class);
                    
                //je lance l'exécution du nouvel Activity
                startActivity(intent4);
             	result=true;
            	break;

            case R.id.menu_out:

          	onBackPressed();
          	  result=true;
          	  break;
            case R.id.menu_aide:
                //je crée un nouvel intent (c'est a dire un nouveau lien vers une activité)
                Intent intent2 =new Intent(Puzzle.this,Aide.class);
                    
                //je lance l'exécution du nouvel Activity
                startActivity(intent2);
                result=true;
            	break;
            case android.R.id.home:
            case R.id.menu_settings:
            	result=true;
            	break;
            case R.id.menu_about:
                //je crée un nouvel intent (c'est a dire un nouveau lien vers une activité)
                Intent intent1 =new Intent(Puzzle.this,About.class);
                    
                //je lance l'exécution du nouvel Activity
                startActivity(intent1);
            	result=true;
            	break;
            case R.id.menu_legalnotices:
               	 // Affiche les licences open source dans une boîte de dialogue
            	 String LicenseInfo = GooglePlayServicesUtil.getOpenSourceSoftwareLicenseInfo(getApplicationContext());
            	 AlertDialog.Builder LicenseDialog = new AlertDialog.Builder(Puzzle.this);
            	 LicenseDialog.setTitle("Legal Notices");
            	 LicenseDialog.setMessage(LicenseInfo);
            	 LicenseDialog.show();
            	 result=true;
            	 break;
            default:
            		result = super.onOptionsItemSelected(item) ;
            		break;
            }
            
            return result;
    }
}
