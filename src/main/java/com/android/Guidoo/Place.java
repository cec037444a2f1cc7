/*
 * Holds one place as plain strings that default to empty, and can be passed through a Parcel.
 * writeToParcel and the private Parcel constructor must keep the same field order (lat, lng, type,
 * name, vicinity), or rebuilt places get their fields swapped.
 */
package com.android.Guidoo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Un lieu de la recherche Google Places : position (texte), types séparés par "|", nom et adresse.
 */
public class Place implements Parcelable {

	public String mLat = "";
	public String mLng = "";
	public String mType = "";
	public String mPlaceName = "";
	public String mVicinity = "";

	public Place() {
	}

	private Place(Parcel in) {
		mLat = in.readString();
		mLng = in.readString();
		mType = in.readString();
		mPlaceName = in.readString();
		mVicinity = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mLat);
		dest.writeString(mLng);
		dest.writeString(mType);
		dest.writeString(mPlaceName);
		dest.writeString(mVicinity);
	}

	/**
	 * Android looks up this static CREATOR to rebuild Place objects, as PlaceDialogFragment does
	 * when it reads its arguments bundle.
	 */
	public static final Parcelable.Creator<Place> CREATOR = new Parcelable.Creator<Place>() {
		public Place createFromParcel(Parcel in) {
			return new Place(in);
		}

		public Place[] newArray(int size) {
			return new Place[size];
		}
	};
}
