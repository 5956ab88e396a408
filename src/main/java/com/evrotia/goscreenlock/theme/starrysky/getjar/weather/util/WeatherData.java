package com.evrotia.goscreenlock.theme.starrysky.getjar.weather.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The weather server's answer for one city, in °F: today's weather and one item a day, today
 * first.
 */
public final class WeatherData {
	private String cityName;
	private int weatherType = 1;
	private float currentTemp;
	private float highTemp;
	private float lowTemp;
	private long date;
	private byte[] preview;
	private final ArrayList<WeatherData> items = new ArrayList<WeatherData>();

	/** The location the weather was asked for, set when it is loaded from the cache. */
	String location;

	/**
	 * Reads an answer such as {"city":"Paris","curr":48,"days":[{"date":…,"type":3,"high":52,
	 * "low":41},…]}. Today's values are those of the first day. False when the answer cannot be
	 * read.
	 */
	public boolean parse(byte[] data) {
		preview = data;
		items.clear();
		try {
			JSONObject answer = new JSONObject(new String(data, StandardCharsets.UTF_8));
			cityName = answer.getString("city");
			currentTemp = (float) answer.getDouble("curr");
			JSONArray days = answer.getJSONArray("days");
			for (int i = 0; i < days.length(); i++) {
				JSONObject day = days.getJSONObject(i);
				WeatherData item = new WeatherData();
				item.cityName = cityName;
				item.date = day.getLong("date");
				item.weatherType = day.getInt("type");
				item.highTemp = (float) day.getDouble("high");
				item.lowTemp = (float) day.getDouble("low");
				items.add(item);
			}
		} catch (JSONException e) {
			return false;
		}
		if (items.isEmpty()) {
			return false;
		}
		WeatherData today = items.get(0);
		weatherType = today.weatherType;
		highTemp = today.highTemp;
		lowTemp = today.lowTemp;
		date = today.date;
		return true;
	}

	public String getCityName() {
		return cityName;
	}

	public int getWeatherType() {
		return weatherType;
	}

	public float getCurrentTemp() {
		return currentTemp;
	}

	public float getHighTemp() {
		return highTemp;
	}

	public float getLowTemp() {
		return lowTemp;
	}

	public long getDate() {
		return date;
	}

	public byte[] getPreview() {
		return preview;
	}

	public String getLocation() {
		return location;
	}

	public ArrayList<WeatherData> getItems() {
		return items;
	}
}
