/*
 * Reuses MuseeListAdapter's JSON array, inflation and view reuse, but swaps in the agenda row
 * layout and fills name, "lieux" and the whole logo string instead of address, distance and the
 * first logo.
 */
package com.android.Guidoo;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import org.json.JSONObject;

/**
 * Liste de l'agenda (et des séances de cinéma) : titre, lieu et logo.
 */
public class AgendaListAdapter extends MuseeListAdapter {

	public AgendaListAdapter(Context context, ImageLoader imageLoader) {
		super(context, imageLoader);
		// Set after super() so that getView inflates row_agenda; the parent's field initializer
		// would otherwise leave row_musee.
		mRow = R.layout.row_agenda;
	}

	@Override
	void bind(View row, JSONObject item) {
		((TextView) row.findViewById(R.id.row_nom)).setText(item.optString("name"));
		((TextView) row.findViewById(R.id.row_lieux)).setText(item.optString("lieux"));
		((NetworkImageView) row.findViewById(R.id.row_logo)).setImageUrl(item.optString("logo"), mImageLoader);
	}
}
