/*
 * Shows one weather entry as an icon beside a two-line text column, with a city name over a
 * high-low temperature. The constructor builds it once, with "--" as the title and icon type 1 as
 * placeholders. update fills the row from a WeatherData item and does nothing for null. Both text
 * lines use the typeface held by the owning WeatherPanel's panel.
 */
package com.evrotia.goscreenlock.theme.starrysky.getjar.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.starrysky.getjar.weather.convert.TemperatureConverter;
import com.evrotia.goscreenlock.theme.starrysky.getjar.weather.util.NetworkUtils;
import com.evrotia.goscreenlock.theme.starrysky.getjar.weather.util.WeatherData;

import java.util.Locale;

final class WeatherItemView extends FrameLayout {
	final WeatherPanel panel;
	private View iconView;
	private TextView titleText;
	private TextView valueText;

	public WeatherItemView(WeatherPanel panel, Context context) {
		super(context);
		this.panel = panel;
		
		iconView = new View(context);
		// With width 480, the icon is (int)(480 * 0.33 * 0.4) = 63 pixels square and sits 480 / 3
		// / 2 = 80 pixels from the right edge. The text column starts the same 80 pixels from the
		// left.
		int iconSize = (int) (ScreenConfig.screenWidth * 0.33f * 0.4f);
		FrameLayout.LayoutParams lp = new LayoutParams(iconSize, iconSize, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		lp.rightMargin = ScreenConfig.screenWidth/3/2;
		iconView.setLayoutParams(lp);
		
		addView(iconView);
		
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		
		FrameLayout.LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.LEFT);
		lp2.leftMargin = lp.rightMargin;
		
		layout.setLayoutParams(lp2);
		addView(layout);
		titleText = new TextView(context);
		titleText.setTypeface(panel.panel.infoTypeface);
		titleText.setTextColor(Color.WHITE);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.scaleHeight(30));
		
		titleText.setText("--");
		layout.addView(titleText);
		
		// A spacer of 20 scaled pixels separates the title from the value.
		View placeHolder = new View(context);
		placeHolder.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, ScreenUtil.scaleHeight(20)));
		layout.addView(placeHolder);
		
		valueText = new TextView(context);
		valueText.setTypeface(panel.panel.infoTypeface);
		valueText.setTextColor(Color.WHITE);
		valueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.scaleHeight(30));
		
		layout.addView(valueText);
		
		WeatherPanel.applyWeatherIcon(iconView, 1);
	}

	public void update(WeatherData item, String unit) {
		if (item != null) {
			float high = item.getHighTemp();
			float low = item.getLowTemp();
			int tempUnit = NetworkUtils.getTempUnit(getContext());
			// Unit 2, or unit 0 with a non-English default language, converts to Celsius
			// and replaces the passed unit. WeatherReceiver uses the same rule.
			if (tempUnit == 2 || (tempUnit == 0 && !Locale.getDefault().getLanguage().equalsIgnoreCase("en"))) {
				high = TemperatureConverter.toCelsius(high);
				low = TemperatureConverter.toCelsius(low);
				unit = "\u00b0C";
			}
			WeatherPanel.applyWeatherIcon(iconView, item.getWeatherType());
			titleText.setText(item.getCityName());
			// Both values are rounded to whole numbers; for example, high 77.6 and low 59.2 with
			// "°F" show "78-59°F".
			valueText.setText(Math.round(high)+"-"+Math.round(low)+unit);
		}
	}
}
