/*
 * Coord keeps one longitude/latitude pair in static fields, so every instance and the static
 * getters share the same values.
 */
package com.android.Guidoo;

public class WeatherCoord {
	public Coord coordonnee = new Coord();
	
	public static class Coord{
		private static double lon;
		private static double lat;
		
		public static double getLon(){
			return lon ;
		}

		public void setLon(double lon){
			Coord.lon = lon ;
		}
		
		public static double getLat(){
			return lat ;
		}

		public void setLat(double lat){
			Coord.lat = lat ;
		}
	}

}
