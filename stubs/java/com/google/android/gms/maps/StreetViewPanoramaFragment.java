// Stand-in for Google Play services' StreetViewPanoramaFragment: a platform fragment showing its panorama as text.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class StreetViewPanoramaFragment extends Fragment {
	private final StreetViewPanorama panorama = new StreetViewPanorama();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return panorama.show(new TextView(inflater.getContext()));
	}

	/**
	 * Calls back synchronously here, unlike the real fragment, which calls back later.
	 */
	public void getStreetViewPanoramaAsync(OnStreetViewPanoramaReadyCallback callback) {
		callback.onStreetViewPanoramaReady(panorama);
	}
}
