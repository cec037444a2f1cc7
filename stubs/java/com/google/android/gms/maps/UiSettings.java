// Stand-in for Google Play services' UiSettings: keeps the map's control switches.
package com.google.android.gms.maps;

public class UiSettings {
	private boolean compass, toolbar = true, myLocationButton = true;

	public void setCompassEnabled(boolean enabled) { compass = enabled; }

	public void setMapToolbarEnabled(boolean enabled) { toolbar = enabled; }

	public void setMyLocationButtonEnabled(boolean enabled) { myLocationButton = enabled; }
}
