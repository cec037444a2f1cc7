/*
 * Adapts a JSONArray of place objects that updateMembers replaces as a whole. getView reuses or
 * inflates the mRow layout and hands the filling to bind; subclasses such as AgendaListAdapter
 * override both mRow and bind. Items are read from the array by position, and each item's id is
 * its position.
 */
package com.android.Guidoo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Liste des lieux renvoyés par le serveur : nom, adresse, distance (km) et logo.
 */
public class MuseeListAdapter extends BaseAdapter {

	final Context mContext;
	final ImageLoader mImageLoader;
	int mRow = R.layout.row_musee;
	/**
	 * Starts empty so that getCount is 0 before the first update.
	 */
	private JSONArray mMembers = new JSONArray();

	public MuseeListAdapter(Context context, ImageLoader imageLoader) {
		mContext = context;
		mImageLoader = imageLoader;
	}

	/**
	 * Keeps the given array itself rather than a copy; notifyDataSetChanged makes the list redraw
	 * with the new count.
	 */
	public void updateMembers(JSONArray members) {
		mMembers = members;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mMembers.length();
	}

	@Override
	public JSONObject getItem(int position) {
		// optJSONObject returns null for a position that is out of range or does not hold an
		// object.
		return mMembers.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(mContext).inflate(mRow, parent, false);
		}
		bind(row, getItem(position));
		return row;
	}

	void bind(View row, JSONObject item) {
		((TextView) row.findViewById(R.id.row_nom)).setText(item.optString("name"));
		((TextView) row.findViewById(R.id.row_adresse)).setText(item.optString("adresse1"));
		// optDouble yields NaN when "dist" is missing or not numeric, which leaves the distance
		// text empty; otherwise 2.36, for example, becomes "2,4 km", since the French locale uses
		// a decimal comma.
		double dist = item.optDouble("dist");
		((TextView) row.findViewById(R.id.row_dist)).setText(Double.isNaN(dist) ? "" : String.format(Locale.FRANCE, "%.1f km", dist));
		// "a.png|b.png" : le premier logo, comme TabFragment
		String logo = item.optString("logo").split("\\|")[0];
		((NetworkImageView) row.findViewById(R.id.row_logo)).setImageUrl(logo.isEmpty() ? item.optString("logo") : logo, mImageLoader);
	}
}
