package com.android.Guidoo;

/**
 * Météo du dernier relevé OpenWeatherMap. Ville, icône et pression sont propres à chaque objet ;
 * description, température (kelvin), vent (m/s), pluie et neige (mm sur 3 h) restent lisibles
 * sans objet, tels que le dernier relevé les a donnés.
 */
public class Weather {

	public Location location = new Location();
	public CurrentCondition currentCondition = new CurrentCondition();

	public static class Location {
		String city;

		public String getCity() {
			return city;
		}
	}

	public static class CurrentCondition {
		static String descr;
		String icon;
		float pressure;

		public static String getDescr() {
			return descr;
		}

		public String getIcon() {
			return icon;
		}

		public float getPressure() {
			return pressure;
		}
	}

	public static class Temperature {
		static float temp;

		public static float getTemp() {
			return temp;
		}
	}

	public static class Wind {
		static float speed;

		public static float getSpeed() {
			return speed;
		}
	}

	public static class Rain {
		static float ammount;

		public static float getAmmount() {
			return ammount;
		}
	}

	public static class Snow {
		static float ammount;

		public static float getAmmount() {
			return ammount;
		}
	}
}
