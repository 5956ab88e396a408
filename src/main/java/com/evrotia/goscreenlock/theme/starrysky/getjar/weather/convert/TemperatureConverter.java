package com.evrotia.goscreenlock.theme.starrysky.getjar.weather.convert;

public final class TemperatureConverter {

	/**
	 * Fahrenheit to Celsius, e.g. 50 gives 10.
	 */
	public static float toCelsius(float fahrenheit) {
		return (fahrenheit - 32) * 5 / 9f;
	}
}
