package com.evrotia.goscreenlock.theme.starrysky.getjar.core;

import android.content.Context;

/**
 * Sets up ThemeManager when the theme starts.
 */
public final class ThemeInitializer {

	public static void init(Context context) {
		ThemeManager.getInstance().context = context.getApplicationContext();
	}
}
