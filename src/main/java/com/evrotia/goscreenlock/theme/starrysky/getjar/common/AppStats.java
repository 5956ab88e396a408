package com.evrotia.goscreenlock.theme.starrysky.getjar.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

/**
 * The display size ScreenConfig stores, the theme's event counts and what an unlock icon opens.
 */
public final class AppStats {

	public static int screenWidth;
	public static int screenHeight;

	/**
	 * Adds one to the count kept under the event's name in the theme's preferences.
	 */
	public static void recordEvent(Context context, String event) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefs.edit().putInt(event, prefs.getInt(event, 0) + 1).apply();
	}

	public static void performFeedback(Context context) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(40);
	}

	/**
	 * Starts, as a new task, what the chosen icon names: "camera", "phone", "home" or "sms".
	 * Other names open nothing.
	 */
	public static void handleSelect(Context context, String name) {
		Intent intent;
		if ("camera".equals(name)) {
			intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
		} else if ("phone".equals(name)) {
			intent = new Intent(Intent.ACTION_DIAL);
		} else if ("home".equals(name)) {
			intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
		} else if ("sms".equals(name)) {
			intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MESSAGING);
		} else {
			return;
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
