/*
 * Plain holder for a city's name, code, province, country, timezone and url, filled through the
 * six-argument constructor or the setters.
 */
package com.evrotia.goscreenlock.theme.starrysky.getjar.weather.model;

/**
 * 城市信息类
 *
 */
public final class CityInfo
{
	private String name;
	private String code;
	private String province;
	private String country;
	private String timezone;
	private String url;
	private String description;

	/**
	 * Takes country before province, unlike the field order, so arguments must be passed in this
	 * order.
	 */
	public CityInfo(String name, String code, String country, String province, String timezone, String url)
	{
		this.name = name;
		this.code = code;
		this.country = country;
		this.province = province;
		this.timezone = timezone;
		this.url = url;
	}

	/**
	 * Leaves every field null until its setter runs.
	 */
	public CityInfo()
	{
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getCode()
	{
		return code;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	public String getProvince()
	{
		return province;
	}

	public void setProvince(String province)
	{
		this.province = province;
	}

	public String getCountry()
	{
		return country;
	}

	public void setCountry(String country)
	{
		this.country = country;
	}

	public String getTimezone()
	{
		return timezone;
	}

	public void setTimezone(String timezone)
	{
		this.timezone = timezone;
	}

	public String getUrl()
	{
		return url;
	}

	public void setDescription(String desc)
	{
		description = desc;
	}

}
