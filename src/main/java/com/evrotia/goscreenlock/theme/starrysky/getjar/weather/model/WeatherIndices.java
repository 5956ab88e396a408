/*
 * Mutable set of numeric and text indices for one weather reading, with a public WeatherTexts slot
 * for its display strings. Values go in through setters; only score, average, level and value can
 * be read back through getters.
 */
package com.evrotia.goscreenlock.theme.starrysky.getjar.weather.model;

/**
 * 详细天气信息类
 */
public final class WeatherIndices {
	private String code;
	private float score;
	private float average;
	private int level;
	private int rank;
	private float weight;
	private int rating;
	private int sortOrder;
	private int maxLevel;
	private int minLevel;
	private int startHour;
	private int endHour;
	private float startValue;
	private String subtitle;
	private int count;
	private float threshold;
	private String detail;
	private float peak;
	private String note;
	private float trend;
	private float slope;
	private int stage;
	private float limit;
	private String title;

	/**
	 * The constructor leaves this null; callers assign it directly.
	 */
	public WeatherTexts texts;

	private float value;

	/**
	 * level and stage start at 1, the string fields at "--", and every other numeric field at
	 * -10000; texts stays null.
	 */
	public WeatherIndices() {
		code = "--";
		level = 1;
		value = -10000;
		rank = -10000;
		score = -10000;
		average = -10000;
		peak = -10000;
		trend = -10000;
		slope = -10000;
		limit = -10000;
		title = "--";
		subtitle = "--";
		count = -10000;
		threshold = -10000;
		detail = "--";
		note = "--";
		stage = 1;
		startValue = -10000;
		weight = -10000;
		rating = -10000;
		sortOrder = -10000;
		maxLevel = -10000;
		minLevel = -10000;
		startHour = -10000;
		endHour = -10000;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public float getAverage() {
		return average;
	}

	public void setAverage(float average) {
		this.average = average;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public float getValue() {
		return value;
	}

	public void setValue(float value) {
		this.value = value;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setPeak(float peak) {
		this.peak = peak;
	}

	public void setTrend(float trend) {
		this.trend = trend;
	}

	public void setSlope(float slope) {
		this.slope = slope;
	}

	public void setLimit(float limit) {
		this.limit = limit;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public void setMaxLevel(int maxLevel) {
		this.maxLevel = maxLevel;
	}

	public void setMinLevel(int minLevel) {
		this.minLevel = minLevel;
	}

	public void setStartHour(int startHour) {
		this.startHour = startHour;
	}

	public void setEndHour(int endHour) {
		this.endHour = endHour;
	}

	public void setStartValue(float startValue) {
		this.startValue = startValue;
	}

	public void setStage(int stage) {
		this.stage = stage;
	}

	public void setThreshold(float threshold) {
		this.threshold = threshold;
	}

}
