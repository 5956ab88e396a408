/*
 * Writes debug-level logcat lines tagged "bin" whenever the static enabled flag is true.
 */
package com.evrotia.goscreenlock.theme.starrysky.getjar.view;

import android.util.Log;

public final class DebugLog {
	public static boolean enabled = true;

	public static void log(Object info) {
		if (enabled) {
			Log.d("bin", info.toString());
		}
	}
}
