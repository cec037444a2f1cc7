// Stand-in for Google Play services' Circle: a circle drawn on a GoogleMap, shown as "lat/lng: (..) radius R m".
package com.google.android.gms.maps.model;

public final class Circle {
	private final CircleOptions options;
	private final Runnable onChange;
	private boolean visible = true;

	public Circle(CircleOptions options, Runnable onChange) {
		this.options = options;
		this.onChange = onChange;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		onChange.run();
	}

	public boolean isVisible() { return visible; }

	@Override
	public String toString() {
		return options.center + " radius " + options.radius + " m";
	}
}
