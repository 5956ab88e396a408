/*
 * Top-level FrameLayout of the lock screen theme that turns host lifecycle calls and settings
 * bundles into ScreenConfig state and calls on a LayerStack. In the code shown here, weather
 * reaches the layers three ways: cached data loaded in onStart, weather fields carried in the
 * start bundle, and "weather" monitor bundles. The last two go through handleWeather, which
 * converts units and renames keys before showWeather forwards the result. onStart expects init to
 * have built the layers, and onDestroy undoes the receiver and services that init started.
 */
package com.evrotia.goscreenlock.theme.starrysky.getjar.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.evrotia.goscreenlock.theme.starrysky.getjar.core.ThemeInitializer;
import com.evrotia.goscreenlock.theme.starrysky.getjar.core.ThemeManager;
import com.evrotia.goscreenlock.theme.starrysky.getjar.switcher.handler.SwitcherService;
import com.evrotia.goscreenlock.theme.starrysky.getjar.weather.convert.TemperatureConverter;
import com.evrotia.goscreenlock.theme.starrysky.getjar.weather.util.NetworkUtils;
import com.evrotia.goscreenlock.theme.starrysky.getjar.weather.util.WeatherData;
import com.evrotia.goscreenlock.theme.starrysky.getjar.weather.util.WeatherLoader;
import com.evrotia.goscreenlock.theme.starrysky.getjar.weather.util.WeatherService;

import java.util.Locale;

/**
 * Root of the lock screen theme. It owns the weather receiver, the LayerStack of views and
 * SwitcherService; all three are set up in init and torn down in onDestroy.
 */
public class RootView extends FrameLayout {

	/**
	 * Registered in init for the weatherdfilter action and unregistered in onDestroy.
	 */
	private BroadcastReceiver mWeatherReceiver;

	private LayerStack layers;
	
  	public RootView(Context context) {
		super(context);
		init(context);
	}

	public RootView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// ScreenUtil computes its scale factors from ScreenConfig's size on first use and keeps
		// them, so the size is read before any view is built.
		ScreenConfig.updateScreenSize(context);
		ThemeInitializer.init(context);

		mWeatherReceiver = new WeatherReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter
				.addAction("com.evrotia.goscreenlock.theme.starrysky.getjar.weatherdfilter");
		// Registered on the view's context; onDestroy must unregister it from that same context,
		// or Android reports the receiver as leaked.
		getContext().registerReceiver(mWeatherReceiver, intentFilter);
		
		layers = new LayerStack(context);
		addView(layers);

		Intent i = new Intent();
		i.setClass(getContext(), SwitcherService.class);
		context.startService(i);
	}

	/**
	 * A null bundle leaves everything unchanged. Settings are copied into ScreenConfig first, then
	 * ScreenConfig is re-initialized, then the layers are started.
	 */
	public void onStart(Bundle bundle) {
		if (bundle != null) {
			ScreenConfig.displayDate = bundle.getBoolean("isdisplaydate");
			ScreenConfig.dateFormat = bundle.getString("dateformat");
			ScreenConfig.lockSound = bundle.getBoolean("islocksound");
			ScreenConfig.unlockSound = bundle.getBoolean("isunlocksound");
			ScreenConfig.quake = bundle.getBoolean("isquake");
			ScreenConfig.time24 = bundle.getInt("istime24");
			ScreenConfig.callState = bundle.getInt("call");
			ScreenConfig.smsState = bundle.getInt("sms");
			bundle.getInt("lockbg");
			ScreenConfig.fullScreen = bundle.getBoolean("isfullscreen");
			ScreenConfig.batteryState = bundle.getInt("batterystate");
			ScreenConfig.batteryLevel = bundle.getInt("batterylevel");

			ScreenConfig.updateScreenSize(getContext());

			boolean weatherServiceOpened = bundle.getBoolean("isweatherserviceopened");
			layers.onStart();
		
			// When the weather service is not yet running, the last cached weather is shown at
			// once and WeatherService is started; otherwise the bundle already carries weather
			// fields and is rendered through handleWeather.
			if (!weatherServiceOpened) {

				WeatherData weatherData = new WeatherLoader(getContext())
						.load();
				if (weatherData != null) {
					String unit = "°F";
					String cityName = weatherData.getCityName();
					int weatherType = weatherData.getWeatherType();
					float curTemp = weatherData.getCurrentTemp();
					float highTemp = weatherData.getHighTemp();
					float lowTemp = weatherData.getLowTemp();

					int tempUnit = NetworkUtils.getTempUnit(getContext());
					// Celsius when the unit setting is 2, or when it is 0 and the default language
					// is not English; any other setting keeps Fahrenheit. For example, setting 0
					// under a French locale shows °C, under an English locale °F.
					if (tempUnit == 2
							|| (tempUnit == 0 && !Locale
									.getDefault().getLanguage()
									.equalsIgnoreCase("en"))) {
						unit = "°C";
						curTemp = TemperatureConverter.toCelsius(curTemp);
						highTemp = TemperatureConverter.toCelsius(highTemp);
						lowTemp = TemperatureConverter.toCelsius(lowTemp);
					}

					Log.e("iC--->>>", "curr =" + curTemp + "high = "
							+ highTemp + " low = " + lowTemp + "unit : " + unit);
					// These are the same keys WeatherPanel.receiveBundle reads, including the
					// "preivew" spelling. A key changed there must change here too.
					Bundle b = new Bundle();
					b.putBoolean("issucced", true);
					b.putString("msg", "");
					b.putString("cityname", cityName);
					b.putInt("type", weatherType);
					b.putFloat("curr", curTemp);
					b.putFloat("high", highTemp);
					b.putFloat("low", lowTemp);
					b.putString("unit", unit);
					byte[] data = weatherData.getPreview();

					// Optional; WeatherPanel fills its date block and forecast columns only when
					// these bytes are present.
					if (data != null) {
						b.putByteArray("preivew", data);
					}

					// Any source type other than 1 takes the first branch below.
					boolean isAuto = NetworkUtils.getSourceType(getContext()) != 1;
					boolean isCitySet = NetworkUtils.getCityCode(getContext()) > 0;

					// In the first branch the cache is shown only if its location name equals the
					// current location's name, ignoring case; in the second, only when the stored
					// city code is not above zero. When the check fails nothing is shown, and
					// WeatherService is still started below.
					if (isAuto) {
						if (NetworkUtils.getLocation(getContext()).getName()
								.equalsIgnoreCase(weatherData.getLocation())) {
							showWeather(b);
						}
					} else {
						if (!isCitySet) {
							showWeather(b);
						}
					}

				}

				// 启动更新服务
				Intent i = new Intent();
				// Started whether or not cached data existed, so a first run with no cache still
				// starts the service.
				i.setClass(getContext(), WeatherService.class);
				getContext().startService(i);

			} else {

				handleWeather(bundle);

			}

		}
	}

	/**
	 * Updates the matching ScreenConfig state, then always forwards the bundle to the
	 * layers, unknown types included.
	 */
	public void onMonitor(Bundle bundle) {
		// The type string selects which ScreenConfig field the int under "param" updates;
		// "weather" bundles instead carry the full set of weather fields.
		String type = bundle.getString("type");

		if (type.equals("call")) {
			ScreenConfig.callState = bundle.getInt("param");
		} else if (type.equals("sms")) {
			ScreenConfig.smsState = bundle.getInt("param");
		} else if (type.equals("weather")) {
			handleWeather(bundle);
		} else if (type.equals("batterystate")) {
			ScreenConfig.batteryState = bundle.getInt("param");
		} else if (type.equals("batterylevel")) {
			ScreenConfig.batteryLevel = bundle.getInt("param");
		}

		layers.acceptBundle(bundle);

	}


	public void onResume() {
		DebugLog.log("onResume....111");
		layers.onResume();
	}

	public void onPause() {
		reflushWeatherInfo(false);
		if (layers != null) {
			layers.onPause();
		}
	}

	public void onStop() {
	}

	/**
	 * Undoes init. It releases the theme, unregisters the receiver and stops WeatherService, then
	 * pauses and destroys the layers. SwitcherService is stopped last.
	 */
	public void onDestroy() {
		ThemeManager.getInstance().release();
		getContext().unregisterReceiver(mWeatherReceiver);
		Intent i = new Intent();
		i.setClass(getContext(), WeatherService.class);
		getContext().stopService(i);

		if (layers != null) {
			layers.onPause();
			layers.onDestroy();
		}
		
		i = new Intent();
		i.setClass(getContext(), SwitcherService.class);
		getContext().stopService(i);
		
	}

	/**
	 * Reads the long key names of incoming bundles (weathertype, currtemperature, hightemperature,
	 * lowtemperature) and repackages them under the short keys the layers read. Unlike the cached
	 * path in onStart, no preview bytes, success flag or message are added.
	 */
	private void handleWeather(Bundle bundle) {

		String unit = "°F";
		String cityName = bundle.getString("cityname");
		int weatherType = bundle.getInt("weathertype");
		float curTemp = bundle.getFloat("currtemperature");
		float highTemp = bundle.getFloat("hightemperature");
		float lowTemp = bundle.getFloat("lowtemperature");
		// Same unit rule as the cached path in onStart.
		int tempUnit = NetworkUtils.getTempUnit(getContext());
		if (tempUnit == 2
				|| (tempUnit == 0 && !Locale
						.getDefault().getLanguage().equalsIgnoreCase("en"))) {
			unit = "°C";
			curTemp = TemperatureConverter.toCelsius(curTemp);
			highTemp = TemperatureConverter.toCelsius(highTemp);
			lowTemp = TemperatureConverter.toCelsius(lowTemp);
		}
		Bundle b = new Bundle();

		b.putString("cityname", cityName);
		b.putInt("type", weatherType);
		b.putFloat("curr", curTemp);
		b.putFloat("high", highTemp);
		b.putFloat("low", lowTemp);
		b.putString("unit", unit);

		showWeather(b);

	}

	/**
	 * Entry point for bundles already in the layers' key format; both weather paths in onStart and
	 * handleWeather end here.
	 */
	final void showWeather(Bundle b) {
		if (layers != null) {
			layers.receiveBundle(b);
		}
	}
	
	/**
	 * Sends the weatherreflush action with the force flag as its only extra; onPause passes false.
	 */
	public void reflushWeatherInfo(boolean isForceRequest) {
		Intent intent = new Intent("com.evrotia.goscreenlock.theme.starrysky.getjar.weatherreflush");
		Bundle b = new Bundle();
		b.putBoolean("weather_isforce_reflush", isForceRequest);
		intent.putExtras(b);
		getContext().sendBroadcast(intent);
	}
}
