/*
 * Tests the theme's weather path end to end against WeatherServer, a local server that answers
 * from stubs/cities.txt. Before each test the weather_server preference points at that server.
 * Each test writes source_type, city_code and temp_unit, then starts the host. startAndFetch runs
 * the started services and waits for the first weatherdfilter broadcast. HostScreen.weather
 * returns the panel's texts in screen order, which the tests check by index. After each test the
 * server stops and the default locale goes back to US, since one test changes it.
 */
package com.evrotia.goscreenlock.theme.starrysky.getjar.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.evrotia.goscreenlock.theme.starrysky.getjar.weather.util.WeatherLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import stubs.HostActivity;
import stubs.HostLauncher;
import stubs.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private WeatherServer server;
	private final List<Intent> weatherBroadcasts = new ArrayList<>();

	@Before
	public void startServer() throws Exception {
		server = new WeatherServer(Paths.get("stubs/cities.txt"));
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString("weather_server", server.url()).commit();
	}

	@After
	public void stopServer() {
		server.stop();
		Locale.setDefault(Locale.US);
	}

	@Test
	public void fetchesTheChosenCityAndShowsItInThePanel() throws Exception {
		// source_type 1 with city_code 101 fetches a fixed city, and temp_unit 0 shows °F under
		// the default US locale.
		settings(1, 101, 0);
		HostActivity host = startAndFetch();

		Date today = new Date();
		// The list holds the current temperature, low-high, description, city, English weekday and
		// yyyy/MM/dd date, then each of three forecast days as a city and high-low pair.
		assertEquals(List.of("48°F", "41°F-52°F", "Cloudy", "Paris",
				new SimpleDateFormat("EEEE", Locale.ENGLISH).format(today),
				new SimpleDateFormat("yyyy/MM/dd").format(today),
				"Paris", "55-43°F", "Paris", "50-44°F", "Paris", "47-40°F"),
				HostScreen.weather(host.rootView));
		// The cached location is the code 101, not the city name.
		assertEquals("101", new WeatherLoader(app).load().getLocation());
	}

	@Test
	@Config(shadows = CityGeocoder.class)
	public void fetchesTheDeviceLocationAndShowsTheCacheOnlyWhileItApplies() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(59.9);
		location.setLongitude(10.7);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
		locate("Oslo");
		settings(0, 0, 0);
		assertEquals("Oslo", HostScreen.weather(startAndFetch().rootView).get(3));
		assertEquals("Oslo", new WeatherLoader(app).load().getLocation());

		// A new host whose services are not run makes no fetch, so these texts come only from the
		// cache. The cached 25°F shows while the geocoder still says Oslo. With Cairo it is
		// dropped to "--". With source_type 1 and code 0 it shows again. With code 101 it is
		// dropped.
		assertEquals("25°F", HostScreen.weather(HostScreen.start(null).get().rootView).get(0));
		locate("Cairo");
		assertEquals("--", HostScreen.weather(HostScreen.start(null).get().rootView).get(0));
		settings(1, 0, 0);
		assertEquals("25°F", HostScreen.weather(HostScreen.start(null).get().rootView).get(0));
		settings(1, 101, 0);
		assertEquals("--", HostScreen.weather(HostScreen.start(null).get().rootView).get(0));
	}

	@Test
	public void hostWeatherIsShownWhenItsServiceIsOpened() {
		Bundle settings = new Bundle();
		settings.putBoolean("isweatherserviceopened", true);
		settings.putString("cityname", "Lyon");
		// weathertype 2 shows as "Sunny". Float temperatures are shown without a decimal part.
		settings.putInt("weathertype", 2);
		settings.putFloat("currtemperature", 50);
		settings.putFloat("hightemperature", 59);
		settings.putFloat("lowtemperature", 41);
		HostActivity host = HostScreen.start(settings).get();

		assertEquals(List.of("50°F", "41°F-59°F", "Sunny", "Lyon"),
				HostScreen.weather(host.rootView).subList(0, 4));
		// The first started service is discarded unchecked. The assertion then demands there is no
		// second one.
		shadowOf(app).getNextStartedService();
		assertEquals(null, shadowOf(app).getNextStartedService());
	}

	@Test
	public void temperatureUnitFollowsTheSettingAndTheLanguage() throws Exception {
		// temp_unit 2 forces °C. For example, 48°F becomes 9°C (8.9 rounded), 41-52°F becomes
		// 5-11°C, and the first forecast day's 55-43°F becomes 13-6°C.
		settings(1, 101, 2);
		HostActivity host = startAndFetch();
		assertEquals(List.of("9°C", "5°C-11°C"), HostScreen.weather(host.rootView).subList(0, 2));
		assertEquals("13-6°C", HostScreen.weather(host.rootView).get(7));

		// temp_unit 0 follows the language: French gives °C (9°C) and English gives °F (48°F).
		// temp_unit 1 gives °F even in French.
		int[] units = { 0, 1, 0 };
		Locale[] locales = { Locale.FRENCH, Locale.FRENCH, Locale.ENGLISH };
		String[] shown = { "9°C", "48°F", "48°F" };
		for (int i = 0; i < units.length; i++) {
			settings(1, 101, units[i]);
			Locale.setDefault(locales[i]);
			int before = weatherBroadcasts.size();
			// A forced refresh fetches again. The texts are read only after a new broadcast, which
			// RootView has already handled.
			host.rootView.reflushWeatherInfo(true);
			HostLauncher.waitFor(() -> weatherBroadcasts.size() > before);
			assertEquals(shown[i], HostScreen.weather(host.rootView).get(0));
		}
	}

	@Test
	public void failedFetchIsDropped() throws Exception {
		// Code 999 is not in the data file, so the server answers 404. The failure broadcast
		// reports it, and the panel keeps "--".
		settings(1, 999, 0);
		HostActivity host = startAndFetch();

		Intent failure = weatherBroadcasts.get(0);
		assertFalse(failure.getBooleanExtra("issucced", true));
		assertEquals("the weather server answered 404", failure.getStringExtra("msg"));
		assertEquals("--", HostScreen.weather(host.rootView).get(0));
	}

	@Test
	public void pauseRefreshesOnlyWhenTheCacheIsOld() throws Exception {
		settings(1, 101, 0);
		HostActivity host = startAndFetch();

		host.rootView.onPause();
		// The sleep gives any fetch started by onPause time to run. Only the first broadcast
		// remains, since the cache is fresh. The forced refresh then adds a second.
		Thread.sleep(500);
		shadowOf(host.getMainLooper()).idle();
		assertEquals(1, weatherBroadcasts.size());
		host.rootView.reflushWeatherInfo(true);
		assertTrue(HostLauncher.waitFor(() -> weatherBroadcasts.size() == 2));
	}

	private void settings(int sourceType, int cityCode, int tempUnit) {
		// commit() writes synchronously, so the theme reads the new values as soon as it starts or
		// refreshes.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("source_type", sourceType)
				.putInt("city_code", cityCode).putInt("temp_unit", tempUnit).commit();
	}

	private void locate(String city) {
		// The shadow reads this static field on every lookup, so each call to locate changes the
		// answer for later fetches.
		CityGeocoder.city = city;
	}

	/** Robolectric's geocoder, answering one city for every place. */
	@Implements(Geocoder.class)
	public static class CityGeocoder {
		static String city;

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			Address address = new Address(Locale.ENGLISH);
			address.setLocality(city);
			return List.of(address);
		}
	}

	/**
	 * Starts the theme and waits for the first weather broadcast. The list's receiver is
	 * registered after RootView's, so RootView has had each broadcast the list holds.
	 */
	private HostActivity startAndFetch() throws Exception {
		// No extras are passed, so the host's defaults apply and its weather service setting is
		// off.
		HostActivity host = HostScreen.start(null).get();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				weatherBroadcasts.add(intent);
			}
		}, new IntentFilter("com.evrotia.goscreenlock.theme.starrysky.getjar.weatherdfilter"));
		// The list's receiver is registered before the services run, so it catches the first
		// weather broadcast.
		HostLauncher.runStartedServices();
		assertTrue(HostLauncher.waitFor(() -> !weatherBroadcasts.isEmpty()));
		return host;
	}
}
