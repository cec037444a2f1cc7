// Stand-in for Google Play services' BitmapDescriptor: a marker icon, which the stand-in map doesn't draw.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
}
