/*
 * Turns the "results" array of a Places nearby-search response into a Place array of the same
 * length and order.
 */
package com.android.Guidoo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lit la réponse d'une recherche Google Places "nearbysearch".
 */
public class PlaceJSONParserPhoto {

	public Place[] parse(JSONObject jObject) throws JSONException {
		JSONArray results = jObject.getJSONArray("results");
		Place[] places = new Place[results.length()];
		for (int i = 0; i < results.length(); i++) {
			JSONObject jPlace = results.getJSONObject(i);
			// geometry.location with lat and lng is required; if either is missing, a
			// JSONException aborts the whole parse.
			JSONObject loc = jPlace.getJSONObject("geometry").getJSONObject("location");
			Place place = new Place();
			// optString gives an empty string when name or vicinity is absent.
			place.mPlaceName = jPlace.optString("name");
			place.mVicinity = jPlace.optString("vicinity");
			place.mLat = loc.getString("lat");
			place.mLng = loc.getString("lng");
			JSONArray types = jPlace.optJSONArray("types");
			// Types are joined with "|", so [pharmacy, store] gives "pharmacy|store"; a result
			// without types keeps the empty default.
			for (int j = 0; types != null && j < types.length(); j++) {
				place.mType += (j > 0 ? "|" : "") + types.getString(j);
			}
			places[i] = place;
		}
		return places;
	}
}
