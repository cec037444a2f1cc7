/*
 * Shows a city guide as action-bar tabs, one for each category enabled in the "modele" extra,
 * labelled in French, English or German to match the device's display language. onCreate reads
 * four string extras, splits modele into seven flags, stores the city in Commune's static state
 * and adds the tabs. Adding the first tab selects it, which triggers onTabSelected. Each tab gets
 * a TabFragment, built on first selection with the tab label, city, GPS and agenda as arguments
 * and cached in fragList by tab position. Selecting a tab puts its fragment into the content view,
 * and unselecting it removes it.
 */
package com.android.Guidoo;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UnderRain1 extends Activity implements ActionBar.TabListener {

	/**
	 * Indexed by tab position. An entry stays null until its tab is selected for the first time.
	 */
	List<Fragment> fragList = new ArrayList<Fragment>();

	static Commune commune = new Commune();
	/**
	 * Copied from the launching intent; each is null if the extra is absent.
	 */
	String modele;
	String ville;
	String coordgps;
	String agenda;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent(); 
		ville = intent.getStringExtra("ville");
		modele = intent.getStringExtra("modele");
		agenda = intent.getStringExtra("agenda");
		coordgps = intent.getStringExtra("coordgps");

		String delims = "-";//affiche les n tokens, n-1 delims
		// With limit 7 the split gives at most seven parts, and the last keeps any further dashes.
		// "1-0-1-1-0-0-1" gives seven flags, but a modele with fewer than six dashes makes
		// tokens[6] throw, and a missing modele throws at split.
		String[] tokens = modele.split(delims, 7);
		String must = tokens[0];
		String cultiver = tokens[1];
		String distraire = tokens[2];
		String restaurer = tokens[3];
		String loger = tokens[4];
		String balader = tokens[5];
		String pratique = tokens[6];

		// Stored statically so other screens, such as UnderRain's weather task via
		// Commune.getVille(), read the same city.
		Commune.setVille(ville);

		final ActionBar actionBar = getActionBar();
		// Tabs mode must be set before tabs are added for them to show as tabs.
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));


		// getDisplayLanguage names the language in the default locale's own language, such as
		// "français", "English" or "Deutsch". For any other device language none of the three
		// blocks runs and no tab is added.
		if (Locale.getDefault().getDisplayLanguage().contains("français")){
			// Only the exact string "1" enables a tab. Tabs keep this fixed order, so positions
			// shift: with must "0" and cultiver "1", the SE CULTIVER tab sits at position 0.
			if (must.equals("1")){
				actionBar.addTab(actionBar.newTab().setText("LE \"MUST\"").setTabListener(this));
			}
			if (cultiver.equals("1")){
				actionBar.addTab(actionBar.newTab().setText("SE CULTIVER").setTabListener(this));}
			if (distraire.equals("1")){
				actionBar.addTab(actionBar.newTab().setText("SE DISTRAIRE").setTabListener(this));}
			if (restaurer.equals("1")){
				actionBar.addTab(actionBar.newTab().setText("SE RESTAURER").setTabListener(this));}
			if (loger.equals("1")){
				actionBar.addTab(actionBar.newTab().setText("SE LOGER").setTabListener(this));}
			if (balader.equals("1")){
				actionBar.addTab(actionBar.newTab().setText("SE BALADER").setTabListener(this));}
			if (pratique.equals("1")){
				actionBar.addTab(actionBar.newTab().setText("INFO LOCALE").setTabListener(this));}
		}


		// These checks are independent ifs, so only the block whose language name matches adds
		// tabs.
		if (Locale.getDefault().getDisplayLanguage().contains("English")){
			if (must.equals("1")){
				actionBar.addTab(actionBar.newTab().setText("\"MUST\"").setTabListener(this));
			}
			if (cultiver.equals("1")){
				actionBar.addTab(actionBar.newTab().setText("CULTIVATE").setTabListener(this));}
			if (distraire.equals("1")){
				actionBar.addTab(actionBar.newTab().setText("ENTERTAINMENT").setTabListener(this));}
			if (restaurer.equals("1")){
				actionBar.addTab(actionBar.newTab().setText("RESTORE").setTabListener(this));}
			if (loger.equals("1")){
				actionBar.addTab(actionBar.newTab().setText("LODGE").setTabListener(this));}
			if (balader.equals("1")){
				actionBar.addTab(actionBar.newTab().setText("STROLL").setTabListener(this));}
			if (pratique.equals("1")){
				actionBar.addTab(actionBar.newTab().setText("LOCAL INFO").setTabListener(this));}
		}

		if (Locale.getDefault().getDisplayLanguage().contains("Deutsch")){
			if (must.equals("1")){
				actionBar.addTab(actionBar.newTab().setText("\"MUST\"").setTabListener(this));
			}
			if (cultiver.equals("1")){
				actionBar.addTab(actionBar.newTab().setText("SICH KULTIVIEREN").setTabListener(this));}
			if (distraire.equals("1")){
				actionBar.addTab(actionBar.newTab().setText("SICH ABZULENKEN").setTabListener(this));}
			if (restaurer.equals("1")){
				actionBar.addTab(actionBar.newTab().setText("SICH RESTAURIEREN").setTabListener(this));}
			if (loger.equals("1")){
				actionBar.addTab(actionBar.newTab().setText("SICH UNTERBRINGEN").setTabListener(this));}
			if (balader.equals("1")){
				actionBar.addTab(actionBar.newTab().setText("FLANIEREN").setTabListener(this));}
			if (pratique.equals("1")){
				actionBar.addTab(actionBar.newTab().setText("INFO LOKAL").setTabListener(this));}
		}



	}


	/**
	 * Inflates a menu resource different from UnderRain's, so ids missing from it never reach
	 * onOptionsItemSelected.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_tab_underrain, menu);
		return true;
	}



	/**
	 * Reselecting the current tab leaves its fragment in place.
	 */
	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {

		TabFragment fragment = null; 

		// The size check avoids an IndexOutOfBoundsException for a position never cached.
		if(fragList.size()>tab.getPosition()) {
			fragment = (TabFragment) fragList.get(tab.getPosition());
		}

		// a fragment is built the first time its tab is selected, then kept at the tab's position
		if (fragment==null) {
			fragment = new TabFragment();
			Bundle args = new Bundle();
			// The visible, language-dependent tab label is what the fragment receives as idxStr.
			args.putString("idxStr", tab.getText().toString());
			args.putString("ville", ville);
			args.putString("coordgps", coordgps);
			args.putString("agenda", agenda);

			fragment.setArguments(args);
			// Pads with nulls so set() can write at the position. With size 1 and position 2, two
			// nulls are added (size 3) and then index 2 is set.
			while (fragList.size()<=tab.getPosition()) {
				fragList.add(null);
			}
			fragList.set(tab.getPosition(), fragment);
		}

		// This activity sets no layout of its own, so the fragment fills the root content view.
		ft.replace(android.R.id.content, fragment);
	}




	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		if(fragList.size()>tab.getPosition()) {
			// Only detaches the fragment; the instance stays in fragList and is shown again, with
			// the same arguments, when the tab is reselected.
			ft.remove(fragList.get(tab.getPosition()));
		}

	}





	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Same handling as in UnderRain, except that there is no menu_pratique case and Up opens a
		// screen.
		switch (item.getItemId()) {
		case R.id.menu_list:
			Intent in5 = new Intent(this, Introduction.class);
			in5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(in5);
			return true;
		case R.id.menu_search:
			Intent in8 = new Intent(this, Search.class);
			in8.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(in8);
			return true;
		case R.id.menu_search1:
			Intent in1 = new Intent(this, Search.class);
			in1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(in1);
			return true;
		case R.id.menu_presentation:
			Intent in2 = new Intent(this, Contact.class);
			startActivity(in2);
			return true;
		case R.id.menu_aide:
			Intent in4 = new Intent(this, Aide.class);
			startActivity(in4);
			return true;
		case R.id.menu_about:
			Intent in6 = new Intent(this, About.class);
			startActivity(in6);
			return true;
		case R.id.menu_legalnotices:

			String LicenseInfo = GooglePlayServicesUtil.getOpenSourceSoftwareLicenseInfo(
					getApplicationContext());
			AlertDialog.Builder LicenseDialog = new AlertDialog.Builder(UnderRain1.this);
			LicenseDialog.setTitle("Legal Notices");
			LicenseDialog.setMessage(LicenseInfo);
			LicenseDialog.show();

			return true;
		case R.id.menu_out:
			onBackPressed();
			return true;

		case R.id.menu_settings:
			return true;
		// Up starts ici_old in a cleared task instead of returning to the previous screen.
		case android.R.id.home:
			Intent in7 = new Intent(this, ici_old.class);
			in7.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(in7);
			return true;

		}
		return super.onOptionsItemSelected(item);
	}



}
