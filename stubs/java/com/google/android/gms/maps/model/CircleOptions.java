// Stand-in for Google Play services' CircleOptions: what a new circle is made of.
package com.google.android.gms.maps.model;

public final class CircleOptions {
	LatLng center;
	double radius;

	public CircleOptions center(LatLng center) { this.center = center; return this; }

	public CircleOptions radius(double radius) { this.radius = radius; return this; }

	public CircleOptions fillColor(int color) { return this; }

	public CircleOptions strokeColor(int color) { return this; }

	public CircleOptions strokeWidth(float width) { return this; }
}
