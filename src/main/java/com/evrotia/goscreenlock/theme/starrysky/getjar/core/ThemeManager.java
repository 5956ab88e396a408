package com.evrotia.goscreenlock.theme.starrysky.getjar.core;

import android.content.Context;

/**
 * The theme's shared state: one instance, holding the application context, from
 * ThemeInitializer.init until release.
 */
public final class ThemeManager {

	private static ThemeManager instance;

	Context context;

	public static synchronized ThemeManager getInstance() {
		if (instance == null) {
			instance = new ThemeManager();
		}
		return instance;
	}

	public synchronized void release() {
		context = null;
		instance = null;
	}
}
