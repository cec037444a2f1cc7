// Stand-in for Google Play services' CameraUpdate: a change applied to the map's camera position.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import java.util.function.UnaryOperator;

public final class CameraUpdate {
	final UnaryOperator<CameraPosition> change;

	CameraUpdate(UnaryOperator<CameraPosition> change) {
		this.change = change;
	}
}
