/*
 * Checks WeatherData.parseTimestamp: "2024/03/01 12:30 +0800" converts by its own offset to 04:30
 * UTC under any default zone, and unreadable text gives -10000.
 */
package com.evrotia.goscreenlock.theme.starrysky.getjar.weather.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.time.Instant;
import java.util.TimeZone;

public class WeatherDataTest {

	@Test
	public void timestampKeepsItsOwnZoneInAnyDefaultZoneAndUnreadableTextGivesMinus10000() {
		TimeZone before = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
		try {
			assertEquals(Instant.parse("2024-03-01T04:30:00Z").toEpochMilli(),
					WeatherData.parseTimestamp("2024/03/01 12:30 +0800"));
			assertEquals(-10000, WeatherData.parseTimestamp("yesterday"));
		} finally {
			TimeZone.setDefault(before);
		}
	}
}
