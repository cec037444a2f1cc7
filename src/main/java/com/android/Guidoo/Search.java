package com.android.Guidoo;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.ArrayList;
import java.util.Locale;

public class Search extends Activity
{
    private DatabaseFilm databaseFilm;
    private ArrayList<String> listCircuit = new ArrayList<String>();
    private ArrayList<String> SelCircuit = new ArrayList<String>();
    private ArrayList<String> PrixCircuit = new ArrayList<String>();
    private ArrayList<String> SelPrixCircuit = new ArrayList<String>();
    private ArrayList<String> AchatCircuit = new ArrayList<String>();
    private ArrayList<String> SelAchatCircuit = new ArrayList<String>();

	
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.search);
		
		Button btnScan = (Button) findViewById(R.id.btnScan);
		btnScan.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View arg0) {
				try
				{
					Intent intent = new Intent("com.google.zxing.client.android.SCAN");
					intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
					startActivityForResult(intent, 0);
				}
				catch (Exception e)
				{
					Uri marketUri = Uri.parse("market://details?id=com.google.zxing.client.android");
					Intent marketIntent = new Intent (android.content.Intent.ACTION_VIEW,marketUri);
					startActivity(marketIntent);
				}
			}
		});

		Button btnPhoto = (Button) findViewById(R.id.btnSignal);
		btnPhoto.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Log.i("ENI", "Bouton Photo");
				Intent intent = new Intent(Search.this, Photo.class);
				startActivity(intent);
			}
		});
		
		databaseFilm = new DatabaseFilm(getBaseContext(), "dbpoint.db", null, 1);
		final SQLiteDatabase db = databaseFilm.getReadableDatabase();
		db.setLocale(Locale.FRENCH);
    	// On fait une recherche qui renvoie tout le contenu de la base
		String query = "SELECT * FROM itineraire";

		// on execute la requête
		Cursor result = db.rawQuery(query,null);
		
		int nbrRec = result.getCount();
		
		if (nbrRec > 0)
		{
			// on se positionne sur le premier enregistrement
			result.moveToFirst();

		    //boucle sur le curseur
			while (!result.isAfterLast())
			{
				String strTitre = result.getString(3);

				String achat = result.getString(13);
				String prix = result.getString(14);
				// on remplit la liste des circuits
				listCircuit.add(strTitre);
				PrixCircuit.add(prix);
				AchatCircuit.add(achat);


				result.moveToNext();
			}
		}
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, listCircuit);
		final AutoCompleteTextView autoTextView = (AutoCompleteTextView)findViewById(R.id.auto);
		autoTextView.setAdapter(adapter);

		Button btSearch = (Button) findViewById(R.id.btSearch);
		btSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
                String strSearch = autoTextView.getText().toString();
                Log.i("ENI", "Circuit recherche = " + strSearch);

                // on repart d'une sélection vide à chaque recherche
                SelCircuit.clear();
                SelAchatCircuit.clear();
                SelPrixCircuit.clear();

				for(int i=0;i<listCircuit.size();i++)
                {
                    Log.i("liste:",listCircuit.get(i));

					if ((listCircuit.get(i)).toLowerCase().contains(strSearch.toLowerCase()))
					{
						SelCircuit.add(listCircuit.get(i));
						if ((AchatCircuit.get(i)).contains("true")) {
							SelPrixCircuit.add(PrixCircuit.get(i));
							SelAchatCircuit.add("Circuit disponible \u00e0 l'achat : " + PrixCircuit.get(i) + " \u20ac");
						}
						else {
							SelAchatCircuit.add("Circuit en acc\u00e8s libre");
							SelPrixCircuit.add("0");
						}
					}
				}

				if (SelCircuit.size()>0)  //Si un ou plusieurs circuits sont trouves
				{
					Intent intent = new Intent(Search.this, Listproduits.class);
					intent.putStringArrayListExtra("key", (ArrayList<String>) SelCircuit);
					intent.putStringArrayListExtra("key1", (ArrayList<String>) SelAchatCircuit);
					intent.putStringArrayListExtra("key2", (ArrayList<String>) SelPrixCircuit);
					startActivity(intent);
				}
				else  // si un aucun circuit trouve
				{
					AlertDialog alertDialog = new AlertDialog.Builder(Search.this).create();
					alertDialog.setTitle("Recherche Circuit");
					alertDialog.setMessage("Désolé, pas de circuit disponible.");
					alertDialog.setIcon(R.drawable.pins);
					alertDialog.setButton("Ok", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							alertDialog.cancel();
						}
					});
					alertDialog.show();
				}
			}
		});

		result.close();
		db.close();
	}

	// Le QR Code scanné porte une adresse : elle s'ouvre dans l'écran Web.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
			Intent web = new Intent(this, Web.class);
			web.putExtra("WEB", data.getStringExtra("SCAN_RESULT"));
			startActivity(web);
		}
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
                Intent intent0 =new Intent(Search.this,Contact.class);
                //je lance l'exécution du nouvel Activity
                startActivity(intent0);
          	  	result=true;
                break;
            case R.id.menu_search:
           	 //je crée un nouvel intent (c'est a dire un nouveau lien vers une activité)
                Intent intent3 =new Intent(Search.this,Search.class);
                
                //je lance l'exécution du nouvel Activity
                startActivity(intent3);
          	  	result=true;
            	break;
            case R.id.menu_pratique:
                // je crée un nouvel intent (c'est a dire un nouveau lien vers une activité)
                Intent intent5 =new Intent(Search.this,PlaceActivityPhto.class);

                 // je lance l'exécution du nouvel Activity
                 startActivity(intent5);
                 result=true;
             	 break;
            case R.id.menu_search1:
           	 //je crée un nouvel intent (c'est a dire un nouveau lien vers une activité)
                Intent intent4 =new Intent(Search.this,Search.class);
                    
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
                Intent intent2 =new Intent(Search.this,Aide.class);
                    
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
                Intent intent1 =new Intent(Search.this,About.class);
                    
                //je lance l'exécution du nouvel Activity
                startActivity(intent1);
            	result=true;
            	break;
            case R.id.menu_legalnotices:
               	 // Affiche les licences open source dans une boîte de dialogue
            	 String LicenseInfo = GooglePlayServicesUtil.getOpenSourceSoftwareLicenseInfo(getApplicationContext());
            	 AlertDialog.Builder LicenseDialog = new AlertDialog.Builder(Search.this);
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
