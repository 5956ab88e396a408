/*
 * Handles only the weatherdfilter action. It copies each weather extra into a new Bundle, adds the
 * chosen "unit" string, and passes the byte array under "preivew" along unchanged when present.
 * RootView.showWeather is called only when "issucced" is true; a missing flag reads as false, so
 * nothing is shown.
 */
package com.evrotia.goscreenlock.theme.starrysky.getjar.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.evrotia.goscreenlock.theme.starrysky.getjar.weather.convert.TemperatureConverter;
import com.evrotia.goscreenlock.theme.starrysky.getjar.weather.util.NetworkUtils;

import java.util.Locale;

/**
 * Relays weather broadcasts to RootView, converting to Celsius under the same unit and language
 * rule as WeatherItemView.
 */
final class WeatherReceiver extends BroadcastReceiver {
	final RootView rootView;

	WeatherReceiver(RootView rootView) {
		this.rootView = rootView;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.evrotia.goscreenlock.theme.starrysky.getjar.weatherdfilter".equals(intent.getAction())) {
			boolean isOk = intent.getExtras().getBoolean("issucced");
			String msg = intent.getExtras().getString("msg");
			String city = intent.getExtras().getString("cityname");
			int weatherType = intent.getExtras().getInt("type");
			float curTemp = intent.getExtras().getFloat("curr");
			float highTemp = intent.getExtras().getFloat("high");
			float lowTemp = intent.getExtras().getFloat("low");
			// Fahrenheit is the default label, and the incoming temperatures are used as they are
			// unless the rule below converts them.
			String unit = "\u00b0F";
			int tempUnit = NetworkUtils.getTempUnit(rootView.getContext());
			if (tempUnit == 2 || (tempUnit == 0 && !Locale.getDefault().getLanguage().equalsIgnoreCase("en"))) {
				unit = "\u00b0C";
				
				curTemp = TemperatureConverter.toCelsius(curTemp);
				highTemp = TemperatureConverter.toCelsius(highTemp);
				lowTemp = TemperatureConverter.toCelsius(lowTemp);
			}
			// Logs the values after any conversion, in whichever unit was chosen.
			Log.e("iC--->>>", "curr =" + curTemp + "high = " + highTemp
					+ " low = " + lowTemp+"unit : "+unit);
			// The new Bundle carries only the listed keys, so any other extras on the intent are
			// not passed on.
			Bundle b = new Bundle();
			b.putBoolean("issucced", isOk);
			b.putString("msg", msg);
			b.putString("cityname", city);
			b.putInt("type", weatherType);
			b.putFloat("curr", curTemp);
			b.putFloat("high", highTemp);
			b.putFloat("low", lowTemp);
			b.putString("unit", unit);
			byte[] preview = intent.getExtras().getByteArray("preivew");
			if (preview != null) {
				b.putByteArray("preivew", preview);
			}
			if (isOk) {

				DebugLog.log("更新天气成功：\t"
						+ "城市："
						+ city
						+ "\t天气类型："
						+ weatherType
						+"\t温度："+curTemp);
				rootView.showWeather(b);
			}
		}

	}
}
