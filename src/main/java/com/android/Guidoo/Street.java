package com.android.Guidoo;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.StreetViewPanoramaFragment;
import com.google.android.gms.maps.model.LatLng;

public class Street extends FragmentActivity implements OnStreetViewPanoramaReadyCallback
{
		
	LatLng mOrigin;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	    getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.mapper);
		TextView tv = (TextView) findViewById(R.id.TextView01);
		tv.setSelected(true);

		ImageButton btclose = (ImageButton)findViewById(R.id.btclose);
        btclose.setOnClickListener(new View.OnClickListener()
        {
        	public void onClick(View v)
        	{
        		finish();
        	}
		});


        final StreetViewPanoramaFragment streetViewPanoramaFragment =
	                (StreetViewPanoramaFragment) getFragmentManager()
	                        .findFragmentById(R.id.streetviewpanorama);
		Intent intent = getIntent();

		final Double latitude = intent.getDoubleExtra("latitude", 0);
		final Double longitude = intent.getDoubleExtra("longitude", 0);
		mOrigin = new LatLng(latitude, longitude);
	    streetViewPanoramaFragment.getStreetViewPanoramaAsync(this);
	}


    @Override
    public void onStreetViewPanoramaReady(StreetViewPanorama panorama)
    {
        panorama.setPosition(mOrigin);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
	{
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
    public boolean onOptionsItemSelected(MenuItem item)

	{
            boolean result;
            switch(item.getItemId()) 
            {
            	case R.id.menu_presentation:
            	 //je crée un nouvel intent (c'est a dire un nouveau lien vers une activité)
                Intent intent0 =new Intent(Street.this,Contact.class);
                //je lance l'exécution du nouvel Activity
                startActivity(intent0);
          	  	result=true;
                break;
            case R.id.menu_search:
           	 //je crée un nouvel intent (c'est a dire un nouveau lien vers une activité)
                Intent intent3 =new Intent(Street.this,Search.class);
                
                //je lance l'exécution du nouvel Activity
                startActivity(intent3);
          	  	result=true;
            	break;
            case R.id.menu_pratique:
                // je crée un nouvel intent (c'est a dire un nouveau lien vers une activité)
                Intent intent5 =new Intent(Street.this,PlaceActivityPhto.class);

                 // je lance l'exécution du nouvel Activity
                 startActivity(intent5);
                 result=true;
             	 break;
            case R.id.menu_search1:
           	 //je crée un nouvel intent (c'est a dire un nouveau lien vers une activité)
                Intent intent4 =new Intent(Street.this,Search.class);
                    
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
                Intent intent2 =new Intent(Street.this,Aide.class);
                    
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
                Intent intent1 =new Intent(Street.this,About.class);
                    
                //je lance l'exécution du nouvel Activity
                startActivity(intent1);
            	result=true;
            	break;
            case R.id.menu_legalnotices:
               	 // Affiche les licences open source dans une boîte de dialogue
            	 String LicenseInfo = GooglePlayServicesUtil.getOpenSourceSoftwareLicenseInfo(getApplicationContext());
            	 AlertDialog.Builder LicenseDialog = new AlertDialog.Builder(Street.this);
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
