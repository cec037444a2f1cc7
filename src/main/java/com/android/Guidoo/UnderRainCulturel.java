/*
 * Lists seven cultural sites and, when a row is tapped, opens an InfoDialogFragment for that site.
 * Names are hard-coded, while address and GPS come from string-array resources read at the same
 * index. Both arrays must therefore hold at least seven entries, in the same order as the names.
 */
package com.android.Guidoo;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

public class UnderRainCulturel extends ListActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.underrainculturel);

		String[] name = new String[] {"Musée de Tessé", "Musée de la reine Bérangère", "Musée Vert", "Carré Plantagenêt", "Visite des Thermes gallo-romains",
				"Musée des 24 h", "Le Centre du patrimoine de facture instrumentale" };
		final String[] adresse = getResources().getStringArray(R.array.culturel_adresse);
		final String[] gps = getResources().getStringArray(R.array.culturel_gps);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, name);
		setListAdapter(adapter);

		AdapterView.OnItemClickListener myListItemClicked = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				InfoDialogFragment tFragment = new InfoDialogFragment();
				Bundle b = new Bundle();
				// The dialog reads every string argument: the row's site, "" for the others.
				for (String k : new String[] {"web", "logo", "phone", "descriptif", "mode", "ville", "extension", "video"})
					b.putString(k, "");
				// The row index picks the name, address and GPS entry, so all three arrays must
				// line up.
				b.putInt("position", position);
				b.putString("nom", name[position]);
				b.putString("adresse", adresse[position]);
				b.putString("coordGPS", gps[position]);
				tFragment.setArguments(b);

				FragmentManager fragmentManager = getFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				// Any dialog already shown under "time_dialog" is removed in the same transaction,
				// so only one is visible at a time.
				InfoDialogFragment tPrev = (InfoDialogFragment) fragmentManager.findFragmentByTag("time_dialog");
				if (tPrev != null)
					fragmentTransaction.remove(tPrev);
				// show() adds the dialog to the given transaction and commits it.
				tFragment.show(fragmentTransaction, "time_dialog");
			}

		};

		getListView().setOnItemClickListener(myListItemClicked);

	}	
}
