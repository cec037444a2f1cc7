/*
 * Stores a Place and the screen width in its arguments bundle and builds its view from them. The
 * dialog is titled with the place name and shows the name, the vicinity and the types, with "|"
 * replaced by ", ".
 */
package com.android.Guidoo;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Fenêtre d'un lieu touché sur la carte d'audiolist : nom, adresse et types.
 */
public class PlaceDialogFragment extends DialogFragment {

	/**
	 * The framework calls the empty constructor when it recreates the fragment; the arguments
	 * bundle survives that, which is why the data lives there rather than in fields.
	 */
	public PlaceDialogFragment() {
	}

	public PlaceDialogFragment(Place place, DisplayMetrics dm) {
		Bundle b = new Bundle();
		b.putParcelable("place", place);
		b.putInt("largeur", dm.widthPixels);
		setArguments(b);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Place place = getArguments().getParcelable("place");
		getDialog().setTitle(place.mPlaceName);
		View v = inflater.inflate(R.layout.place_dialog, container, false);
		// The view is at least four fifths of the screen width in pixels; a 1080 px screen, for
		// example, gives an 864 px minimum.
		v.setMinimumWidth(getArguments().getInt("largeur") * 4 / 5);
		((TextView) v.findViewById(R.id.place_nom)).setText(place.mPlaceName);
		((TextView) v.findViewById(R.id.place_adresse)).setText(place.mVicinity);
		((TextView) v.findViewById(R.id.place_type)).setText(place.mType.replace("|", ", "));
		return v;
	}
}
