/*
 * Parses one OpenWeatherMap current-weather JSON string into a new Weather. City, icon and
 * pressure go into that object, while description, temperature, wind speed and the 3-hour rain and
 * snow amounts go into Weather's static fields, so each parse overwrites them for every instance.
 */
package com.android.Guidoo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lit la réponse "météo actuelle" d'OpenWeatherMap.
 */
public class JSONWeatherParser {

	public static Weather getWeather(String data) throws JSONException {
		// Null input becomes a JSONException, so callers handle missing data the same way as
		// malformed data.
		if (data == null) {
			throw new JSONException("Pas de données météo");
		}
		JSONObject jObj = new JSONObject(data);
		// Only the first entry of the weather array is used; an empty array throws JSONException.
		JSONObject cond = jObj.getJSONArray("weather").getJSONObject(0);
		JSONObject main = jObj.getJSONObject("main");
		float speed = (float) jObj.getJSONObject("wind").getDouble("speed");

		Weather weather = new Weather();
		weather.location.city = jObj.getString("name");
		weather.currentCondition.icon = cond.getString("icon");
		weather.currentCondition.pressure = (float) main.getDouble("pressure");
		Weather.CurrentCondition.descr = cond.getString("description");
		Weather.Temperature.temp = (float) main.getDouble("temp");
		Weather.Wind.speed = speed;
		Weather.Rain.ammount = get3h(jObj, "rain");
		Weather.Snow.ammount = get3h(jObj, "snow");
		return weather;
	}

	private static float get3h(JSONObject jObj, String name) {
		JSONObject obj = jObj.optJSONObject(name);
		// A missing rain or snow object, or one without a "3h" key, gives 0; for example
		// {"3h":1.5} gives 1.5.
		return obj == null ? 0 : (float) obj.optDouble("3h", 0);
	}
}
