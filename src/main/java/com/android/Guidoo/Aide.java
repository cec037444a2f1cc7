/*
 * Shows a two-page help screen held in a ViewFlipper: one button moves from page one to page two
 * and another moves back, each with its own pair of enter and exit animations. Both quit buttons
 * simply finish the activity. The action bar menu, which is the same as on other screens, routes
 * each item to another activity, shows the Play services license text in a dialog, or acts like
 * the back key. Nothing is kept between calls except the views and animations loaded once in
 * onCreate.
 */
package com.android.Guidoo;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ViewFlipper;

import com.google.android.gms.common.GooglePlayServicesUtil;

public class Aide extends Activity {

    private ViewFlipper viewFlipper;
    /**
     * Loaded once in onCreate and reused on every click: the _1 pair animates moving forward, the
     * _2 pair animates moving back.
     */
    private Animation animQuit_1, animQuit_2, animEntre_1, animEntre_2;
    
 // Les objets graphiques
    private Button btAidePart1Vers2, btAidePart2Vers1, btAidePart1Quit, btAidePart2Quit;
 
	  @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	 
	      // requestFeature has to come before setContentView, otherwise the framework throws once
	      // the content is already set.
	      getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
	        setContentView(R.layout.aide);
	 
	        // Chargement des animations
	        animQuit_1 = AnimationUtils.loadAnimation(this, R.anim.anim_quit_1);
	        animQuit_2 = AnimationUtils.loadAnimation(this, R.anim.anim_quit_2);
	        animEntre_1 = AnimationUtils.loadAnimation(this, R.anim.anim_entre_1);
	        animEntre_2 = AnimationUtils.loadAnimation(this, R.anim.anim_entre_2);
	 
	        viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
	 
	        // Bouton passer à la deuxième partie de l'aide
	        btAidePart1Vers2 = (Button) findViewById(R.id.btAidePart1Vers2);
	        btAidePart1Vers2.setOnClickListener(new View.OnClickListener() {
	 
	            public void onClick(View arg0) {
	                viewFlipper.setInAnimation(animEntre_1);
	                viewFlipper.setOutAnimation(animQuit_1);
	                // showNext moves to the following child and wraps around to the first one
	                // after the last, so from page one it shows page two.
	                viewFlipper.showNext();
	            }
	        });
	 
	        // Bouton retourner à la première partie de l'aide
	        btAidePart2Vers1 = (Button) findViewById(R.id.btAidePart2Vers1);
	        btAidePart2Vers1.setOnClickListener(new View.OnClickListener() {
	 
	            public void onClick(View arg0) {
	                viewFlipper.setInAnimation(animEntre_2);
	                viewFlipper.setOutAnimation(animQuit_2);
	                // showPrevious goes back one child, again wrapping around, so from page two it
	                // returns to page one.
	                viewFlipper.showPrevious();
	            }
	        });
	 
	        // Bouton quitter première partie de l'aide
	        btAidePart1Quit = (Button) findViewById(R.id.btAidePart1Quit);
	        btAidePart1Quit.setOnClickListener(new View.OnClickListener() {
	 
	            public void onClick(View arg0) {
	                // Ends the help screen and returns to whatever activity started it; the other
	                // quit button does the same.
	                finish();
	            }
	        });
	 
	        // Bouton quitter deuxième partie de l'aide
	        btAidePart2Quit = (Button) findViewById(R.id.btAidePart2Quit);
	        btAidePart2Quit.setOnClickListener(new View.OnClickListener() {
	 
	            public void onClick(View arg0) {
	                finish();
	            }
	        });

	    }
	 
	    @Override
	    protected void onDestroy() {
	        super.onDestroy();
	        // Appelé quand l'activité se termine
	    }

 @Override
  public boolean onCreateOptionsMenu(Menu menu) {
      // Inflate the menu; this adds items to the action bar if it is present.
      getMenuInflater().inflate(R.menu.activity_main, menu);
		// Affichage d'une barre alternative
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				ActionBar actionbar = getActionBar();
				actionbar.setDisplayHomeAsUpEnabled(true);
				actionbar.setBackgroundDrawable(new ColorDrawable(Color
							.parseColor("#FFFFFF")));
				}

			return true;
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			// True tells the framework the item was handled; only ids not listed below fall
			// through to the default handling.
			boolean ret = true;
			Intent intenta;
			switch (item.getItemId()) {
			case R.id.menu_settings:
			// Settings falls through into home, so both are consumed without doing anything.
			case android.R.id.home:
				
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
				// Starts a fresh instance of this same screen on top of the current one.
				Intent intentc = new Intent(this, Aide.class);
				startActivity(intentc);
				break;
			case R.id.menu_about:
				Intent intentb = new Intent(this, About.class);
				startActivity(intentb);
				break;
			case R.id.menu_legalnotices:
				// The license text comes from Google Play services and is shown as-is in a simple
				// dialog with no buttons.
				String LicenseInfo = GooglePlayServicesUtil.getOpenSourceSoftwareLicenseInfo(getApplicationContext());
	            AlertDialog.Builder LicenseDialog = new AlertDialog.Builder(this);
	            LicenseDialog.setTitle("Mentions Légales");
	            LicenseDialog.setMessage(LicenseInfo);
	            LicenseDialog.show();
	            break;
			case R.id.menu_pratique:
				Intent intentf = new Intent(this, PlaceActivityPhto.class);
				startActivity(intentf);
				break;
			case R.id.menu_out:
				// Behaves exactly like the back key, so it usually finishes this activity.
				onBackPressed();
				break;
			default:
				ret = super.onOptionsItemSelected(item);
			}
			return ret;
      
  }
     
}
