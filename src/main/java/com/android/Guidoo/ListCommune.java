/*
 * Holds one list of names and one list of LatLng positions in static fields, so every instance
 * reads and replaces the same two lists; each setter swaps in the caller's list rather than
 * copying it.
 */
package com.android.Guidoo;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class ListCommune {
	static ArrayList<String> listingnames = new ArrayList<String>();
	static ArrayList<LatLng> listinggps = new ArrayList<LatLng>();
		
	public void setListing(ArrayList<String> listing1){
		ListCommune.listingnames= listing1;
	}
	
	public ArrayList<String> getListing(ArrayList<String> tabname){
		return ListCommune.listingnames;
	}
	
	public void setgps(ArrayList<LatLng> listing1){
		ListCommune.listinggps= listing1;
	}
	
	public ArrayList<LatLng> getgps(ArrayList<LatLng> tabgps){
		return ListCommune.listinggps;
	}

}
