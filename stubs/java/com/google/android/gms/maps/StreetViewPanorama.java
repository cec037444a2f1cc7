// Stand-in for Google Play services' StreetViewPanorama: keeps its position and shows it as text.
package com.google.android.gms.maps;

import android.widget.TextView;
import com.google.android.gms.maps.model.LatLng;

public class StreetViewPanorama {
	private LatLng position;
	private TextView view;

	public void setPosition(LatLng position) {
		this.position = position;
		show(view);
	}

	TextView show(TextView view) {
		this.view = view;
		if (view != null) view.setText(position == null ? "Street View" : "Street View " + position);
		return view;
	}
}
