package com.evrotia.goscreenlock.theme.starrysky.getjar.weather.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;

import com.evrotia.goscreenlock.theme.starrysky.getjar.weather.model.CityInfo;

import java.io.IOException;
import java.util.List;

/**
 * The weather settings, kept in the theme's preferences.
 */
public final class NetworkUtils {

	static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * 0 follows the language, 1 is °F and 2 is °C.
	 */
	public static int getTempUnit(Context context) {
		return prefs(context).getInt("temp_unit", 0);
	}

	/**
	 * 1 is the chosen city; anything else is the device's location.
	 */
	public static int getSourceType(Context context) {
		return prefs(context).getInt("source_type", 0);
	}

	/**
	 * The chosen city, above 0 when one is set.
	 */
	public static int getCityCode(Context context) {
		return prefs(context).getInt("city_code", 0);
	}

	/**
	 * The weather server's address; empty until set.
	 */
	static String getServerUrl(Context context) {
		return prefs(context).getString("weather_server", "");
	}

	/**
	 * The city of the device's last known location. Never null; its name is empty when the
	 * location or its city is unknown.
	 */
	public static CityInfo getLocation(Context context) {
		CityInfo city = new CityInfo();
		city.setName("");
		try {
			LocationManager manager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			for (String provider : manager.getProviders(true)) {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null) {
					List<Address> addresses = new Geocoder(context).getFromLocation(
							location.getLatitude(), location.getLongitude(), 1);
					if (addresses != null && !addresses.isEmpty()
							&& addresses.get(0).getLocality() != null) {
						city.setName(addresses.get(0).getLocality());
						city.setCountry(addresses.get(0).getCountryName());
					}
					break;
				}
			}
		} catch (IOException | SecurityException e) {
			// no location: the name stays empty
		}
		return city;
	}
}
