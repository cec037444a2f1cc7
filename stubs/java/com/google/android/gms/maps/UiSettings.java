// Stand-in for Google Play services' UiSettings: the map's control switches, which the stand-in map doesn't draw.
package com.google.android.gms.maps;

public class UiSettings {
	public void setCompassEnabled(boolean enabled) {}

	public void setMapToolbarEnabled(boolean enabled) {}

	public void setMyLocationButtonEnabled(boolean enabled) {}
}
