/*
 * Builds one two-line row per title by pairing the "key" and "key1" lists by index. A tap on any
 * row opens Introduction without passing which row was chosen.
 */
package com.android.Guidoo;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Circuits found by Search: "key" holds the titles, "key1" the availability/price lines. A row
 * opens the circuits screen.
 */
public class Listproduits extends ListActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArrayList<String> titres = getIntent().getStringArrayListExtra("key");
		ArrayList<String> lignes = getIntent().getStringArrayListExtra("key1");
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		// The loop runs over titres, so key1 needs at least as many entries; for example, titles
		// [A, B] with lines [x, y] give the rows A/x and B/y.
		for (int i = 0; i < titres.size(); i++) {
			HashMap<String, String> row = new HashMap<String, String>();
			row.put("titre", titres.get(i));
			row.put("ligne", lignes.get(i));
			rows.add(row);
		}
		// The keys titre and ligne are shown in text1 and text2 of the platform's two-line list
		// layout.
		setListAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
				new String[] { "titre", "ligne" }, new int[] { android.R.id.text1, android.R.id.text2 }));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		startActivity(new Intent(this, Introduction.class));
	}
}
