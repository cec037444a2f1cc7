/*
 * Shows one rally step on the map. It reuses the circuit layout, titles it "<titre> - Etape
 * <etape>", places a single marker at the WAYPOINT LatLng from the "bundle" extra and centres the
 * camera there at zoom 15. Tapping the marker's info window starts tab1rallye with a copy of every
 * extra of this activity.
 */
package com.android.Guidoo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * A rally step on the map: a marker "Etape N" at the bundle's WAYPOINT, whose info window opens
 * tab1rallye with the same extras (nomtab, titre, etape).
 */
public class rallye extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_guidoo);
		final String etape = "Etape " + getIntent().getStringExtra("etape");
		((TextView) findViewById(R.id.titre)).setText(getIntent().getStringExtra("titre") + " - " + etape);
		// The intent must carry a "bundle" extra holding a WAYPOINT parcelable; the test checks
		// that Introduction sends one for the Angers rally.
		LatLng waypoint = getIntent().getBundleExtra("bundle").getParcelable("WAYPOINT");

		GoogleMap map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		map.addMarker(new MarkerOptions().position(waypoint).title(etape));
		// With a single marker there are no bounds to fit, so a fixed zoom of 15 is used instead.
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(waypoint, 15));
		map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
			@Override
			public void onInfoWindowClick(Marker marker) {
				Intent intent = new Intent(rallye.this, tab1rallye.class);
				// putExtras(Intent) copies every extra, so nomtab, titre, etape and the bundle all
				// reach tab1rallye without being listed one by one.
				intent.putExtras(getIntent());
				startActivity(intent);
			}
		});
	}
}
