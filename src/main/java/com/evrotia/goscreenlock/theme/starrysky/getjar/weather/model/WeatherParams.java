/*
 * Holds request settings (language, units, formats, theme, density, priority, skin, region, city
 * and zoom), each stored through its own setter.
 */
package com.evrotia.goscreenlock.theme.starrysky.getjar.weather.model;

/**
 * No constructor is declared, so strings start null and ints start at 0 until their setters run.
 */
public final class WeatherParams
{
	private String language;
	private String unitSystem;
	private String timeFormat;
	private String dateFormat;
	private String theme;
	private int density;
	private int priority;
	private String skin;
	private String region;
	private String city;
	private int zoom;

	public final void setLanguage(final String s)
	{
		this.language = s;
	}

	public final void setUnitSystem(final String s)
	{
		this.unitSystem = s;
	}

	public final void setTimeFormat(final String s)
	{
		this.timeFormat = s;
	}

	public final void setDateFormat(final String s)
	{
		this.dateFormat = s;
	}

	public final void setTheme(final String s)
	{
		this.theme = s;
	}

	public final void setDensity(final int n)
	{
		this.density = n;
	}

	public final void setPriority(final int priority)
	{
		this.priority = priority;
	}

	public final void setSkin(final String s)
	{
		this.skin = s;
	}

	public final void setRegion(final String s)
	{
		this.region = s;
	}

	public final void setCity(final String s)
	{
		this.city = s;
	}

	public final void setZoom(final int zoom)
	{
		this.zoom = zoom;
	}
}
