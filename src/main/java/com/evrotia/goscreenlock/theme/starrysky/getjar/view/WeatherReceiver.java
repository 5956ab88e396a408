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
 * Relays weather broadcasts to RootView, converting to Celsius under the same network and language
 * rule as WeatherItemView.
 */
final class WeatherReceiver extends BroadcastReceiver {
	final RootView rootView;

	WeatherReceiver(RootView rootView) {
		this.rootView = rootView;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Other actions are ignored. The matched intent must carry extras.
		if ("com.evrotia.goscreenlock.theme.starrysky.getjar.weatherdfilter".equals(intent.getAction())) {
			boolean isOk = intent.getExtras().getBoolean("issucced");
			String msg = intent.getExtras().getString("msg");
			String city = intent.getExtras().getString("cityname");
			int weather_info = intent.getExtras().getInt("type");
			float temp_cur = intent.getExtras().getFloat("curr");
			float temp_high = intent.getExtras().getFloat("high");
			float temp_low = intent.getExtras().getFloat("low");
			// Incoming temperatures are taken to be Fahrenheit.
			String unit = "\u00b0F";
			int networkType = NetworkUtils.getTempUnit(rootView.getContext());
			if (networkType == 2 || (networkType == 0 && !Locale.getDefault().getLanguage().equalsIgnoreCase("en"))) {
				unit = "\u00b0C";
				
				temp_cur = TemperatureConverter.toCelsius(temp_cur);
				temp_high = TemperatureConverter.toCelsius(temp_high);
				temp_low = TemperatureConverter.toCelsius(temp_low);
			}
			Log.e("iC--->>>", "curr =" + temp_cur + "high = " + temp_high
					+ " low = " + temp_low+"unit : "+unit);
			Bundle b = new Bundle();
			b.putBoolean("issucced", isOk);
			b.putString("msg", msg);
			b.putString("cityname", city);
			b.putInt("type", weather_info);
			b.putFloat("curr", temp_cur);
			b.putFloat("high", temp_high);
			b.putFloat("low", temp_low);
			b.putString("unit", unit);
			// The key is spelled "preivew" on both sides, so renaming one side breaks the relay.
			byte[] week = intent.getExtras().getByteArray("preivew");
			if (week != null) {
				b.putByteArray("preivew", week);
			}
			// Failed updates are dropped, so RootView only ever gets bundles with issucced true.
			if (isOk) {

				DebugLog.log("更新天气成功：\t"
						+ "城市："
						+ city
						+ "\t天气类型："
						+ weather_info
						+"\t温度："+temp_cur);
				rootView.showWeather(b);
			}
		}

	}
}
