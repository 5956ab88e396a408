/*
 * Holds mutable static display settings and flags shared across the views, with 480 by 800 as the
 * screen size until updateScreenSize runs. updateScreenSize reads the display metrics, copies them
 * into AppStats, and subtracts the status bar height unless fullScreen is set. For example,
 * 480x854 with a 38-pixel bar gives screenHeight 816.
 */
package com.evrotia.goscreenlock.theme.starrysky.getjar.view;

import android.content.Context;
import android.util.DisplayMetrics;

import com.evrotia.goscreenlock.theme.starrysky.getjar.common.AppStats;

import java.lang.reflect.Field;

public final class ScreenConfig {

	public static int screenWidth = 480;
	public static int screenHeight = 800;
	public static int statusBarHeight = 0;

	public static boolean displayDate = true;

	public static String dateFormat = "yyyy-MM-dd";

	public static boolean lockSound = false;

	public static boolean unlockSound = true;

	public static boolean quake = true;

	public static int time24 = 1;

	public static int callState = 0;

	public static int smsState = 0;

	public static boolean fullScreen = false;

	public static int batteryState = 0;

	public static int batteryLevel = 50;

	private static int getStatusBarHeight(Context context) {
		// Only a positive height is cached; if the lookup fails, 0 is returned and the reflection
		// is tried again on the next call.
		if (statusBarHeight > 0) {
			return statusBarHeight;
		}
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int id = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusBarHeight;

	}

	public static void updateScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		AppStats.screenWidth = dm.widthPixels;
		AppStats.screenHeight = dm.heightPixels;
		screenWidth = AppStats.screenWidth;
		if (fullScreen) {
			screenHeight = AppStats.screenHeight;
		} else {
			screenHeight = AppStats.screenHeight
					- getStatusBarHeight(context);
		}
	}
}
