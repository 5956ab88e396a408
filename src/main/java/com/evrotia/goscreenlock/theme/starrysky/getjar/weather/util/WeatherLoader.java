package com.evrotia.goscreenlock.theme.starrysky.getjar.weather.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;

/**
 * The cached weather: the server's last answer, the location it was asked for and when.
 */
public final class WeatherLoader {
	private final SharedPreferences prefs;

	public WeatherLoader(Context context) {
		prefs = NetworkUtils.prefs(context);
	}

	/**
	 * The cached weather, or null when there is none.
	 */
	public WeatherData load() {
		String answer = prefs.getString("weather_answer", null);
		if (answer == null) {
			return null;
		}
		WeatherData data = new WeatherData();
		data.parse(answer.getBytes(StandardCharsets.UTF_8));
		data.location = prefs.getString("weather_location", "");
		return data;
	}

	void save(byte[] answer, String location) {
		prefs.edit().putString("weather_answer", new String(answer, StandardCharsets.UTF_8))
				.putString("weather_location", location)
				.putLong("weather_time", System.currentTimeMillis()).apply();
	}

	/** When the cached weather was fetched; 0 when there is none. */
	long savedAt() {
		return prefs.getLong("weather_time", 0);
	}
}
