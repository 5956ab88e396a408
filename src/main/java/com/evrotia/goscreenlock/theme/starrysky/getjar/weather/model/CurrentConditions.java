/*
 * Mutable holder for current weather readings; a field that no caller sets keeps the placeholder
 * the constructor writes.
 */
package com.evrotia.goscreenlock.theme.starrysky.getjar.weather.model;

/**
 * 当前天气类
 *
 */
public final class CurrentConditions {
	private int aqi;
	private float temperature;
	private String condition;
	private float feelsLike;
	private String windDirection;
	private int windLevel;
	private String windScale;
	private String sunrise;
	private String sunset;
	private String moonPhase;
	private String iconCode; // 图标的编码
	private String updateTime; // 信息更新的时间
	private float pressure; // 大气气压
	private int uvIndex;

	/**
	 * Numeric readings start at -10000 and strings at "--", except windLevel and uvIndex, which
	 * start at 1; sunrise, sunset and moonPhase stay null until set.
	 */
	public CurrentConditions() {
		windScale = "--";
		condition = "--";
		iconCode = "--";
		windLevel = 1;
		temperature = -10000;
		feelsLike = -10000;
		windDirection = "--";
		uvIndex = 1;
		updateTime = "--";
		pressure = -10000;
		aqi = -10000;
	}

	public void setAqi(int aqi) {
		this.aqi = aqi;
	}

	public float getTemperature() {
		return temperature;
	}

	public void setTemperature(float temperature) {
		this.temperature = temperature;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public float getFeelsLike() {
		return feelsLike;
	}

	public void setFeelsLike(float feelsLike) {
		this.feelsLike = feelsLike;
	}

	public void setWindDirection(String windDirection) {
		this.windDirection = windDirection;
	}

	public int getWindLevel() {
		return windLevel;
	}

	public void setWindLevel(int windLevel) {
		this.windLevel = windLevel;
	}

	public void setUvIndex(int uvIndex) {
		this.uvIndex = uvIndex;
	}

	public void setPressure(float pressure) {
		this.pressure = pressure;
	}

	public void setSunrise(String sunrise) {
		this.sunrise = sunrise;
	}

	public void setSunset(String sunset) {
		this.sunset = sunset;
	}

	public void setMoonPhase(String moonPhase) {
		this.moonPhase = moonPhase;
	}

	public void setIconCode(String iconCode) {
		this.iconCode = iconCode;
	}
}
