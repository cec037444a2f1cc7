// Stand-in for Google Play services' SupportMapFragment: a support fragment whose view is a MapView.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
	private MapView mapView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mapView = new MapView(inflater.getContext());
		return mapView;
	}

	// Null until the fragment's view exists, as a map that is not ready yet.
	public GoogleMap getMap() {
		return mapView == null ? null : mapView.getMap();
	}
}
