/*
 * Static holder for a city name, an extension string and a longitude and latitude shared across
 * screens; each setter overwrites the last value, and before any call the getters return empty
 * strings or 0.0.
 */
package com.android.Guidoo;

public class Commune{

	static String strVille="";
	static String strextens="";
	static double longitu;
	static double latitu;
	public Commune(){}
	
	
	public static void setVille(String s){
		strVille=s;
		}
	
	public static void setextens(String s){
		strextens=s;
		}
	
	public static void setLon(double lon){
		longitu=lon;
		}
	
	public static void setLat(double lat){
		latitu=lat;
	}
	
	public static String getVille(){
		return strVille;
		}	
	
	public static String getExtens(){
		return strextens;
	}

	public static double getlongi(){
		return longitu;
	}
	
	public static double getlatitu(){
		return latitu;
		}
	
}
