/*
 * Top-level weather record for one city: public volatile fields hold ids, times, the current
 * WeatherIndices and the forecast, alert and index lists. parseTimestamp turns time strings from
 * the feed into epoch milliseconds.
 */
package com.evrotia.goscreenlock.theme.starrysky.getjar.weather.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 天气预报信息类
 *
 */
public final class WeatherData
{
	/**
	 * Volatile makes each single write visible to other threads, but a group of fields is not
	 * updated as one step.
	 */
	public volatile String  cityId;
	public volatile long    observedTime;
	public volatile long    forecastTime;
	public volatile long    updateTime = 0;
	public volatile String  cityName;
	public volatile WeatherIndices current;
	public volatile List dailyForecasts;
	public volatile List hourlyForecasts;
	public volatile List alerts;
	public volatile List lifeIndices;
	public volatile int     pressure = -10000;
	private String  stationName;
	private String  stationCode;

	/**
	 * Times start at -10000, while current and every list are created empty, so they are non-null
	 * after construction.
	 */
	public WeatherData(final String cityId, final String cityName)
	{
		super();
		this.cityId = cityId;
		this.cityName = cityName;
		updateTime = 0;
		observedTime = -10000;
		forecastTime = -10000;
		current = new WeatherIndices();
		dailyForecasts = new ArrayList();
		hourlyForecasts = new ArrayList();
		alerts = new ArrayList();
		lifeIndices = new ArrayList();
	}

	public final void setStationName(final String stationName)
	{
		this.stationName = stationName;
	}

	public final void setStationCode(final String stationCode)
	{
		this.stationCode = stationCode;
	}

	public static long parseTimestamp(final String str)
	{
		// Expects year/month/day, a 24-hour time and a numeric zone such as +0800; a new formatter
		// per call keeps SimpleDateFormat, which is not thread-safe, out of shared use.
		final SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm Z");
		long result = -10000;
		try
		{
			final Date parse = formatter.parse(str);
			// The parse already applies the given zone, so the instant needs no further shift.
			result = parse.getTime();
		}
		catch (ParseException e)
		{
			// On a parse failure the trace is printed and -10000 is returned.
			e.printStackTrace();
		}
		return result;
	}
}
