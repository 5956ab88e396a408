/*
 * Holds the display strings for wind, humidity, visibility, pressure, dew point, UV, feels-like
 * and a tip.
 */
package com.evrotia.goscreenlock.theme.starrysky.getjar.weather.model;

/**
 * Every field starts null; each setter stores its string as given, with no checks.
 */
public final class WeatherTexts
{
	private String humidityText;
	private String uvText;
	private String visibilityText;
	private String wind;
	private String dewPoint;
	private String feelsText;
	private String pressureText;
	private String tipText;

	public final void setWind(final String s)
	{
		this.wind = s;
	}

	public final void setHumidityText(final String s)
	{
		this.humidityText = s;
	}

	public final void setVisibilityText(final String s)
	{
		this.visibilityText = s;
	}

	public final void setPressureText(final String s)
	{
		this.pressureText = s;
	}

	public final void setDewPoint(final String s)
	{
		this.dewPoint = s;
	}

	public final void setUvText(final String s)
	{
		this.uvText = s;
	}

	public final void setFeelsText(final String s)
	{
		this.feelsText = s;
	}

	public final void setTipText(final String s)
	{
		this.tipText = s;
	}
}
