package com.android.Guidoo;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;

/**
 * A circuit on the map: its title and mode, markers at DEPART and ARRIVEE and one per row of the
 * table named by "nomtab", the camera fitted to them with PADDING. A point's info window opens
 * its link in Web.
 */
public class Guidoo extends FragmentActivity {
	/** Marker id to the link (or video, for Nautique) of its row. */
	private HashMap<String, String> liens = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_guidoo);
		Intent intent = getIntent();
		((TextView) findViewById(R.id.titre)).setText(intent.getStringExtra("titre") + " (" + intent.getStringExtra("MODE") + ")");
		Bundle bundle = intent.getBundleExtra("bundle");
		LatLng depart = bundle.getParcelable("DEPART");
		LatLng arrivee = bundle.getParcelable("ARRIVEE");

		GoogleMap map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		map.addMarker(new MarkerOptions().position(depart).title("Départ"));
		map.addMarker(new MarkerOptions().position(arrivee).title("Arrivée"));
		LatLngBounds.Builder bounds = new LatLngBounds.Builder().include(depart).include(arrivee);

		SQLiteDatabase db = new DatabaseFilm(getBaseContext(), "dbpoint.db", null, 1).getReadableDatabase();
		// Columns: title, snippet, latitude, longitude, link.
		Cursor cursor = db.rawQuery(requete(intent.getStringExtra("nomtab")), null);
		while (cursor.moveToNext()) {
			LatLng point = new LatLng(cursor.getDouble(2), cursor.getDouble(3));
			Marker marker = map.addMarker(new MarkerOptions().position(point).title(cursor.getString(0)).snippet(cursor.getString(1)));
			liens.put(marker.getId(), cursor.getString(4));
			bounds.include(point);
		}
		cursor.close();
		db.close();
		map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), intent.getIntExtra("PADDING", 0)));

		map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
			@Override
			public void onInfoWindowClick(Marker marker) {
				String lien = liens.get(marker.getId());
				if (lien != null && !lien.equals(""))
					ouvrir(lien);
			}
		});
	}

	/** nomtab is a table name from our own data. */
	String requete(String nomtab) {
		return "SELECT titre, date, lat, long, web FROM " + nomtab;
	}

	void ouvrir(String lien) {
		Intent intent = new Intent(this, Web.class);
		intent.putExtra("WEB", lien);
		startActivity(intent);
	}
}
