// Stand-in for Google Play services' GoogleMap: keeps camera, circles and markers and lists them in its view,
// one clickable line per marker (its title, content description "marker") doing a marker tap then its info-window tap.
package com.google.android.gms.maps;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
	public static final int MAP_TYPE_TERRAIN = 3;

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	private final LinearLayout view;
	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Circle> circles = new ArrayList<Circle>();
	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0, 0, 0);
	private int nextId;
	private OnMarkerClickListener markerClickListener;
	private OnInfoWindowClickListener infoWindowClickListener;
	private InfoWindowAdapter infoWindowAdapter;

	GoogleMap(LinearLayout view) {
		this.view = view;
		refresh();
	}

	public UiSettings getUiSettings() { return new UiSettings(); }

	/**
	 * Ignored in this stub; the real map shows the device location layer.
	 */
	public void setMyLocationEnabled(boolean enabled) {}

	/**
	 * Ignored in this stub; the real map switches its tiles to the given type.
	 */
	public void setMapType(int type) {}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) { markerClickListener = listener; }

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) { infoWindowClickListener = listener; }

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) { infoWindowAdapter = adapter; }

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker("m" + nextId++, options);
		markers.add(marker);
		refresh();
		return marker;
	}

	public Circle addCircle(CircleOptions options) {
		Circle circle = new Circle(options, this::refresh);
		circles.add(circle);
		refresh();
		return circle;
	}

	public void clear() {
		markers.clear();
		circles.clear();
		refresh();
	}

	public void moveCamera(CameraUpdate update) {
		camera = update.change.apply(camera);
		refresh();
	}

	/**
	 * Jumps at once in this stub, while the real map animates the move over time.
	 */
	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	private void refresh() {
		if (Looper.myLooper() == Looper.getMainLooper()) rebuild();
		else view.post(this::rebuild);
	}

	private void rebuild() {
		view.removeAllViews();
		line("camera", "camera " + camera.target + " zoom " + camera.zoom);
		for (Circle circle : circles)
			if (circle.isVisible()) line("circle", "circle " + circle);
		for (Marker marker : markers)
			line("marker", marker.getTitle()).setOnClickListener(v -> tap(marker));
	}

	private TextView line(String description, String text) {
		TextView line = new TextView(view.getContext());
		line.setContentDescription(description);
		line.setText(text);
		view.addView(line);
		return line;
	}

	private void tap(Marker marker) {
		if (markerClickListener != null && markerClickListener.onMarkerClick(marker)) return;
		if (infoWindowAdapter != null && infoWindowAdapter.getInfoWindow(marker) == null)
			infoWindowAdapter.getInfoContents(marker);
		if (infoWindowClickListener != null) infoWindowClickListener.onInfoWindowClick(marker);
	}
}
