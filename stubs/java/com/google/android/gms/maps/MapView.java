// Stand-in for Google Play services' MapView: a scrolling view showing its GoogleMap (see GoogleMap).
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class MapView extends ScrollView {
	private final GoogleMap map;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout list = new LinearLayout(context);
		list.setOrientation(LinearLayout.VERTICAL);
		addView(list);
		map = new GoogleMap(list);
	}

	public GoogleMap getMap() { return map; }

	// Nothing to load or release: the stand-in map lives in this view.
	public void onCreate(Bundle savedInstanceState) {}

	public void onResume() {}

	public void onPause() {}

	public void onDestroy() {}
}
