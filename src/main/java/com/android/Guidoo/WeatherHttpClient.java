/*
 * Fetches the current weather as raw text over HTTP for the coordinates held in
 * WeatherCoord.Coord. The URL is built once, while the client is constructed, so coordinates set
 * later need a new client. getWeatherData returns the whole response body, or null after any
 * error.
 */
package com.android.Guidoo;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class WeatherHttpClient {
	
	WeatherCoord weatherCoord = new WeatherCoord();
	private String BASE_URL = importCoord(weatherCoord);
	
	final String importCoord(WeatherCoord weatherCoord){
		
		// If no setter has run, both values are 0.0, since static doubles default to zero.
		String lon = String.valueOf(WeatherCoord.Coord.getLon());
		String lat = String.valueOf(WeatherCoord.Coord.getLat());
		  String BASE_URL =  "http://api.openweathermap.org/data/2.5/weather?&APPID=YOUR_OPENWEATHERMAP_APP_ID&lat="+lat+"&lon="+lon+"&lang=fr";
		return BASE_URL;
	}
	
	public String getWeatherData(String location){
		
		HttpURLConnection con = null ;
		InputStream is = null;
	 
		try {
			con = (HttpURLConnection) ( new URL(BASE_URL)).openConnection();
			con.setRequestMethod("GET");
			con.setDoInput(true);
			con.setDoOutput(false);
			con.connect();
			StringBuffer buffer = new StringBuffer();
			is = con.getInputStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String line = null;
		
			// readLine strips line endings, so "\r\n" is added back after each line.
			while (( line = br.readLine() ) != null )
				buffer.append(line + "\r\n");
	 
			is.close();
			con.disconnect();
			return buffer.toString();
		    }

	        catch(Throwable t) {
	                t.printStackTrace();
	        }

	        finally {
	                // The finally also runs after the return above; any Throwable from closing
	                // again, or from a null stream or connection, is swallowed.
	                try {is.close() ;} catch(Throwable t) {}
	                try {con.disconnect() ;} catch(Throwable t) {}
	        }

	        // Reached only after an exception, so callers get null instead of text.
	        return null;
		
	}


}
