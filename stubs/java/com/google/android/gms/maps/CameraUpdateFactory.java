// Stand-in for Google Play services' CameraUpdateFactory: builds the camera changes the app asks for.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class CameraUpdateFactory {
	public static CameraUpdate newLatLng(LatLng target) {
		return new CameraUpdate(c -> new CameraPosition(target, c.zoom, c.tilt, c.bearing));
	}

	public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
		return new CameraUpdate(c -> new CameraPosition(target, zoom, c.tilt, c.bearing));
	}

	public static CameraUpdate zoomTo(float zoom) {
		return new CameraUpdate(c -> new CameraPosition(c.target, zoom, c.tilt, c.bearing));
	}

	public static CameraUpdate newCameraPosition(CameraPosition position) {
		return new CameraUpdate(c -> position);
	}

	// Centre of the bounds, at the zoom where their larger span fills one 256-pixel tile (padding ignored).
	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
		LatLng sw = bounds.southwest, ne = bounds.northeast;
		LatLng centre = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
		double span = Math.max(ne.latitude - sw.latitude, ne.longitude - sw.longitude);
		float zoom = (float) Math.min(21, Math.log(360 / span) / Math.log(2));
		return new CameraUpdate(c -> new CameraPosition(centre, zoom, c.tilt, c.bearing));
	}
}
