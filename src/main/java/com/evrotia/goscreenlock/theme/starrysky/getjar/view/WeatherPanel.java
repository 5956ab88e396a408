/*
 * Weather view shown inside SlidePanel's sliding area. The top half holds the condition icon,
 * temperatures and a city, weekday and date block, and the bottom half holds three forecast
 * columns. The constructor builds every view, sizing several from the height it is given, and
 * shows placeholders until receiveBundle supplies data. receiveBundle reads the keys RootView puts
 * in its weather bundles; the optional preview bytes are parsed into a list whose first item fills
 * the date block and whose next three fill the columns.
 */
package com.evrotia.goscreenlock.theme.starrysky.getjar.view;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.starrysky.getjar.R;
import com.evrotia.goscreenlock.theme.starrysky.getjar.weather.util.WeatherData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

final class WeatherPanel extends LinearLayout implements Refreshable, BundleReceiver {

	/**
	 * The two halves of this vertical layout; equal weights give them equal shares of the height
	 * around the divider.
	 */
	private FrameLayout iconContainer;
	private LinearLayout columnsLayout;

	/**
	 * Fed forecast items 1 to 3 in order; the first and third also carry a vertical divider.
	 */
	private WeatherItemView firstDay;
	private WeatherItemView secondDay;
	private WeatherItemView thirdDay;

	private TextView currentTemp;
	private TextView lowHighTemp;
	private TextView conditionText;
	private TextView cityName;

	private TextView weekdayText;
	private TextView dateText;

	private View weatherIcon;

	/**
	 * Package-visible because OffsetLayout moves its top margin; hidden until the first bundle
	 * arrives.
	 */
	View locationIcon;

	/**
	 * Used here only for its infoTypeface.
	 */
	final SlidePanel panel;

	/**
	 * SlidePanel passes slideDistance; it sizes the dividers and the weather icon and sets the
	 * location icon's starting top margin.
	 */
	private int height;

	public WeatherPanel(SlidePanel panel, Context context, int height) {
		super(context);

		this.panel = panel;
		this.height = height;
		this.setOrientation(LinearLayout.VERTICAL);

		iconContainer = new FrameLayout(context);
		this.addView(iconContainer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, 1));

		{
			View divider = new View(getContext());
			int sourceHeight = ScreenUtil.scaleHeight(2);
			// Horizontal line between the two halves, scaled from 2 design pixels.
			divider.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, sourceHeight));
			divider.setBackgroundColor(0xff63e7f4);
			addView(divider);
		}

		columnsLayout = new LinearLayout(context);
		columnsLayout.setOrientation(LinearLayout.HORIZONTAL);
		this.addView(columnsLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, 1));

		firstDay = new WeatherItemView(this, context);
		columnsLayout
				.addView(firstDay, new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
						1));
    {
      View divider = new View(getContext());
      int sourceWidth = ScreenUtil.scaleHeight(2);
      // Forty percent of the panel height, on the column's right edge; the third column gets one
      // on its left, so the middle column sits between two lines.
      divider.setLayoutParams(new FrameLayout.LayoutParams(sourceWidth, (int) (this.height * 0.4),
              Gravity.RIGHT | Gravity.CENTER_VERTICAL));
      divider.setBackgroundColor(0xff63e7f4);
      firstDay.addView(divider);
    }

    
    secondDay = new WeatherItemView(this, context);
    columnsLayout
            .addView(secondDay, new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                    1));

    thirdDay = new WeatherItemView(this, context);
    columnsLayout
            .addView(thirdDay, new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                    1));
	{
      View divider = new View(getContext());
      int sourceWidth = ScreenUtil.scaleHeight(2);
      divider.setLayoutParams(new FrameLayout.LayoutParams(sourceWidth, (int) (this.height * 0.4),
              Gravity.LEFT | Gravity.CENTER_VERTICAL));
      divider.setBackgroundColor(0xff63e7f4);
      thirdDay.addView(divider);
    }

	weatherIcon = new View(context);
		int size = (int) (this.height * 0.4f);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size,
				Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		// Centres the icon on the point one-eighth of the width from the right: on a 1080-wide
		// screen with height 432, size is 172 and the margin is 135 - 86 = 49.
		lp.rightMargin = ScreenConfig.screenWidth / 8 - size / 2;
		weatherIcon.setLayoutParams(lp);
		iconContainer.addView(weatherIcon);

		LinearLayout weatherLayout = new LinearLayout(context);
		weatherLayout.setOrientation(LinearLayout.VERTICAL);
		lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		// The temperature and condition column ends a quarter of the width from the right, to the
		// left of the icon.
		lp.rightMargin = ScreenConfig.screenWidth / 4;
		iconContainer.addView(weatherLayout, lp);

		currentTemp = new TextView(context);
		currentTemp.setText("--");
		currentTemp.setTypeface(panel.infoTypeface);
		currentTemp.setGravity(Gravity.RIGHT);
		currentTemp.setTextColor(0xffffffff);
		currentTemp.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.scaleHeight(90));
		weatherLayout.addView(currentTemp);

		lowHighTemp = new TextView(context);
		lowHighTemp.setText("--");
		lowHighTemp.setTypeface(panel.infoTypeface);
		lowHighTemp.setGravity(Gravity.RIGHT);
		lowHighTemp.setTextColor(0xffffffff);
		lowHighTemp.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.scaleHeight(30));
		weatherLayout.addView(lowHighTemp);

		conditionText = new TextView(context);
		conditionText.setTypeface(panel.infoTypeface);
		conditionText.setText("--");
		conditionText.setGravity(Gravity.RIGHT);
		conditionText.setTextColor(0xffffffff);
		conditionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.scaleHeight(30));
		weatherLayout.addView(conditionText);

		ScaledSize locationSize = ScreenUtil.getRawResourceSize(context, R.drawable.location);
		DebugLog.log(locationSize.width);
		int locationWidth = locationSize.width;
		int locationHeight = locationSize.height;
		lp = new FrameLayout.LayoutParams(locationWidth, locationHeight, Gravity.TOP | Gravity.RIGHT);
		// With right gravity this puts the icon's right edge one-eighth of the width from the
		// left, where the name block starts; on a 1080-wide screen the margin is 945.
		lp.rightMargin = ScreenConfig.screenWidth
				- (ScreenConfig.screenWidth / 8);
		// Starting value only; OffsetLayout replaces it with the name block's top once that block
		// is laid out.
		lp.topMargin = (int) (this.height * 0.06f);
		locationIcon = new View(context);
		locationIcon.setVisibility(GONE);
		iconContainer.addView(locationIcon, lp);
		locationIcon.setBackgroundResource(R.drawable.location);

		OffsetLayout nameLayout = new OffsetLayout(this, context);
		nameLayout.setOrientation(LinearLayout.VERTICAL);
		lp = new FrameLayout.LayoutParams((int) (ScreenConfig.screenWidth * 0.80f),
				LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL);
    lp.leftMargin = ScreenConfig.screenWidth / 8;
		iconContainer.addView(nameLayout, lp);

		LinearLayout.LayoutParams nlp = null;

		nlp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		nlp.bottomMargin = ScreenUtil.scaleHeight(20);
		cityName = new TextView(context);
		cityName.setTypeface(panel.infoTypeface);
		cityName.setTextColor(0xffffffff);
		cityName.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.scaleHeight(40));
		nameLayout.addView(cityName, nlp);

		nlp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		nlp.bottomMargin = ScreenUtil.scaleHeight(20);
		weekdayText = new TextView(context);
		weekdayText.setTypeface(panel.infoTypeface);
		weekdayText.setTextColor(0xffffffff);
		weekdayText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.scaleHeight(40));
		nameLayout.addView(weekdayText, nlp);

		nlp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		dateText = new TextView(context);
		dateText.setTypeface(panel.infoTypeface);
		dateText.setTextColor(0xffffffff);
		dateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.scaleHeight(40));
		nameLayout.addView(dateText, nlp);

		// Type 1 shows the na drawable with an empty label, next to the "--" placeholders.
		applyWeatherIcon(weatherIcon, 1);
	}

	@Override
	public void receiveBundle(Bundle b) {

		String unit = b.getString("unit");
		float curtemp = b.getFloat("curr");
		// Temperatures are rounded to whole numbers: curr 21.6 with unit °C shows 22°C, and low
		// 12.4 with high 23.5 shows 12°C-24°C.
		String va = Math.round(curtemp) + unit;
		currentTemp.setText(va);

		String name = b.getString("cityname");
		cityName.setText(name);

		// Stays visible from the first bundle on; nothing here hides it again.
		locationIcon.setVisibility(View.VISIBLE);

		va = Math.round(b.getFloat("low")) + unit + "-" + Math.round(b.getFloat("high"))
				+ unit;
		lowHighTemp.setText(va);

		int type = b.getInt("type");

		// Types the switch does not list keep the previous icon and blank the condition text.
		String s = applyWeatherIcon(weatherIcon, type);
		conditionText.setText(s);

		// Key spelled as RootView writes it; bundles built by handleWeather carry none, so the
		// date block and columns keep what they showed.
		byte[] data = b.getByteArray("preivew");

		if (data != null) {
			WeatherData preview = new WeatherData();
			preview.parse(data);
			ArrayList<WeatherData> items = preview.getItems();
			// Each index is checked on its own, so a two-item list updates the date block and the
			// first column only.
			if (items.size() > 0) {
				WeatherData item = items.get(0);
				Date date = new Date(item.getDate());

				va = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(date);

				weekdayText.setText(va);

				// Fixed pattern in the default locale, unlike TimeView, which uses the configured
				// date format.
				va = new SimpleDateFormat("yyyy/MM/dd").format(date);
				dateText.setText(va);

			}

			if (items.size() > 1) {
				WeatherData item = items.get(1);

				firstDay.update(item, unit);
			}

			if (items.size() > 2) {
				WeatherData item = items.get(2);

				secondDay.update(item, unit);
			}

			if (items.size() > 3) {
				WeatherData item = items.get(3);

				thirdDay.update(item, unit);
			}


		}
	}

	@Override
	public void refresh() {

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		return true;

	}

	/**
	 * Sets a drawable on the given view for a weather type and returns an English label; 3 and 4
	 * share cloudy, 7 and 8 share rainy, and type 1 returns an empty label.
	 */
	static String applyWeatherIcon(View iconView, int type) {
		String label = "";
		switch (type) {
		case 1:
			iconView.setBackgroundResource(R.drawable.na);
			break;

		case 2:
			iconView.setBackgroundResource(R.drawable.sunny);
			label = "Sunny";
			break;

		case 3:
		case 4:

			iconView.setBackgroundResource(R.drawable.cloudy);
      label = "Cloudy";
			break;
		case 7:
		case 8:
			iconView.setBackgroundResource(R.drawable.rainy);
      label = "Rainy";
			break;

		case 5:
			iconView.setBackgroundResource(R.drawable.snowy);
      label = "Snowy";
			break;

		case 6:
			iconView.setBackgroundResource(R.drawable.fog);
      label = "Fog";
			break;
		}
    return label;
	}

}
