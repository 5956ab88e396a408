/*
 * Clock header filling the top third of the screen, with a 24-hour time line and, centred below
 * it, an English weekday and date line. A receiver for date-change and minute-tick broadcasts is
 * registered in the constructor and unregistered in onDestroy, so each instance needs exactly one
 * onDestroy call. onStart sets the layout params, and onResume fills in the text through
 * updateTime.
 */
package com.evrotia.goscreenlock.theme.starrysky.getjar.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeView extends RelativeLayout implements ViewLifecycle {

	private BroadcastReceiver timeReceiver;

	/**
	 * Shared colour for both lines; WeatherPanel's dividers use the same value.
	 */
	private int textColor = 0xff63e7f4;
	private TextView timeText;
	private TextView dateText;

	public TimeView(Context context) {
		super(context);

		timeText = new TextView(context);
		// Id 1 is what the date text's BELOW rule in onStart refers to, so both must change
		// together.
		timeText.setId(1);
		timeText.setTextColor(textColor);
		timeText.setTypeface(Typeface.createFromAsset(context.getAssets(),
				"fonts/time.ttf"));
		timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScreenUtil.scaleWidth(160));
		super.addView(timeText);

		dateText = new TextView(context);
		dateText.setTextColor(textColor);
		dateText.setTypeface(Typeface.createFromAsset(context.getAssets(),
				"fonts/info.ttf"));
		dateText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScreenUtil.scaleWidth(33));
		super.addView(dateText);

		timeReceiver = new TimeReceiver(this);
		IntentFilter timeFilter = new IntentFilter();
		timeFilter.addAction(Intent.ACTION_DATE_CHANGED);
		timeFilter.addAction(Intent.ACTION_TIME_TICK);
		getContext().registerReceiver(timeReceiver, timeFilter);

	}

	@Override
	public void onStart() {

		// For a 1920-pixel screen the header is 640 pixels high, and the time sits scaleHeight(80)
		// = 120 pixels from its top.
		int headerHeight = ScreenConfig.screenHeight / 3;

		FrameLayout.LayoutParams lp = null;
		LayoutParams rlp = null;

		lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				headerHeight, Gravity.TOP);
		this.setLayoutParams(lp);

		rlp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rlp.topMargin = ScreenUtil.scaleHeight(80);
		timeText.setLayoutParams(rlp);

		rlp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.BELOW, 1);
		rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		dateText.setLayoutParams(rlp);

	}

	@Override
	public void onDestroy() {
		getContext().unregisterReceiver(timeReceiver);

	}

	@Override
	public void onResume() {
		// Both texts are private and set only in updateTime, so this brings back a display that
		// may have gone stale while paused.
		updateTime();
	}

	@Override
	public void onPause() {
	}


	public void updateTime() {

		Date date = new Date();
		// Always 24-hour and in the default locale; ScreenConfig.time24 is not consulted here.
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		String text = format.format(date);

		timeText.setText(text);
		String dateformat = "yyyy/MM/dd";
		// Null, empty and the two spellings of Default fall back to yyyy/MM/dd; any other value is
		// used as a SimpleDateFormat pattern, which throws IllegalArgumentException if it is
		// invalid.
		if (ScreenConfig.dateFormat != null
				&& !ScreenConfig.dateFormat.equals("")
				&& !ScreenConfig.dateFormat.equals("Default")
				&& !ScreenConfig.dateFormat.equals("default")) {
			dateformat = ScreenConfig.dateFormat;
		}

		// The weekday name comes first, and both parts are in English whatever the device locale:
		// a setting of MM-dd gives the English weekday followed by month and day.
		format = new SimpleDateFormat("EEEE " + dateformat, Locale.ENGLISH);
		text = format.format(date);

		text = "  " + text;
		dateText.setText(text);

	}

}
