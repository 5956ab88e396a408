package com.evrotia.goscreenlock.theme.starrysky.getjar.weather.util;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.IBinder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the weather from the weather server for the chosen city or the device's location,
 * caches it and broadcasts it as "...weatherdfilter". It fetches when started and on a
 * "...weatherreflush" request: always when forced, otherwise only when the cached weather is
 * older than INTERVAL.
 */
public final class WeatherService extends Service {

	static final long INTERVAL = 60 * 60 * 1000L;

	private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refresh(intent.getBooleanExtra("weather_isforce_reflush", false));
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(refreshReceiver, new IntentFilter(
				"com.evrotia.goscreenlock.theme.starrysky.getjar.weatherreflush"));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		refresh(false);
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}

	private void refresh(boolean force) {
		if (force || System.currentTimeMillis() - new WeatherLoader(this).savedAt() >= INTERVAL) {
			new Thread(this::fetch).start();
		}
	}

	/**
	 * Asks by city code when the source type is 1, else by the location's name. On success the
	 * answer is cached with that location and broadcast in °F; on failure issucced is false and
	 * msg says why.
	 */
	private void fetch() {
		Intent result = new Intent("com.evrotia.goscreenlock.theme.starrysky.getjar.weatherdfilter");
		String location;
		String query;
		if (NetworkUtils.getSourceType(this) == 1) {
			location = String.valueOf(NetworkUtils.getCityCode(this));
			query = "?code=" + location;
		} else {
			location = NetworkUtils.getLocation(this).getName();
			query = "?city=" + Uri.encode(location);
		}
		try {
			if (location.isEmpty()) {
				throw new IOException("no location");
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(
					NetworkUtils.getServerUrl(this) + query).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("the weather server answered "
						+ connection.getResponseCode());
			}
			byte[] answer = read(connection.getInputStream());
			WeatherData data = new WeatherData();
			if (!data.parse(answer)) {
				throw new IOException("unreadable answer");
			}
			new WeatherLoader(this).save(answer, location);
			result.putExtra("issucced", true);
			result.putExtra("msg", "");
			result.putExtra("cityname", data.getCityName());
			result.putExtra("type", data.getWeatherType());
			result.putExtra("curr", data.getCurrentTemp());
			result.putExtra("high", data.getHighTemp());
			result.putExtra("low", data.getLowTemp());
			result.putExtra("preivew", answer);
		} catch (IOException e) {
			result.putExtra("issucced", false);
			result.putExtra("msg", e.getMessage());
		}
		sendBroadcast(result);
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
