/*
 * Mutable holder for one forecast period, filled field by field through setters.
 */
package com.evrotia.goscreenlock.theme.starrysky.getjar.weather.model;

/**
 * 预测时段的详细信息类
 *
 */
public final class ForecastDetails {
	private String timeOfDay;
	private String description;
	private String title;
	private String summary;
	private int level;
	private int priority;
	private int high;
	private int humidity;
	private int hours;
	private float precip;
	private float rainChance;

	/**
	 * high, rainChance, humidity, precip and priority start at -10000, level and hours at 1, and
	 * the string fields at "--"; each keeps that value until its setter runs.
	 */
	public ForecastDetails() {
		high = -10000;
		timeOfDay = "--";
		rainChance = -10000;
		humidity = -10000;
		description = "--";
		level = 1;
		summary = "--";
		precip = -10000;
		hours = 1;
		priority = -10000;
		title = "--";
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setHigh(int high) {
		this.high = high;
	}

	public void setTimeOfDay(String timeOfDay) {
		this.timeOfDay = timeOfDay;
	}

	public void setRainChance(float rainChance) {
		this.rainChance = rainChance;
	}

	public void setHumidity(int humidity) {
		this.humidity = humidity;
	}

	public void setHours(int hours) {
		this.hours = hours;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setPrecip(float precip) {
		this.precip = precip;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
