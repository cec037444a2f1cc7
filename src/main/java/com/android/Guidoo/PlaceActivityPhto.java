/*
 * Lists fixed kinds of practical place. A tap starts audiolist with the chosen kind as "critere",
 * the town from Commune.getVille and speaktotext's default radius.
 */
package com.android.Guidoo;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Practical places near the chosen town: a tapped kind is handed to audiolist's place search.
 */
public class PlaceActivityPhto extends ListActivity {
	/**
	 * The tapped position indexes this array directly, so the adapter and onListItemClick always
	 * agree on the order.
	 */
	static final String[] TYPES = { "pharmacie", "médecin", "hôpital", "taxi", "parking", "boulangerie", "hôtel" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("Lieux pratiques");
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, TYPES));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent(this, audiolist.class);
		intent.putExtra("critere", TYPES[position]);
		intent.putExtra("ville", Commune.getVille());
		intent.putExtra("radius", speaktotext.RAYON);
		startActivity(intent);
	}
}
