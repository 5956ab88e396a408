/*
 * Starts HostActivity through Robolectric and searches its view tree by type. The tests in this
 * package call start first, then use find or weather on the activity's root view to reach the
 * theme's layers.
 */
package com.evrotia.goscreenlock.theme.starrysky.getjar.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stubs.HostActivity;

/** Starts the theme in the host stand-in and reads what its screen shows. */
final class HostScreen {

	/**
	 * The settings become the launching intent's extras, and null means no extras. setup() takes
	 * the activity through create, start, postCreate, resume and visible before returning the
	 * controller.
	 */
	static ActivityController<HostActivity> start(Bundle settings) {
		Intent intent = new Intent();
		if (settings != null) {
			intent.putExtras(settings);
		}
		return Robolectric.buildActivity(HostActivity.class, intent).setup();
	}

	/**
	 * A depth-first, pre-order search that returns the view itself when it matches, otherwise the
	 * first match among its children in child order, or null when nothing matches.
	 */
	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The texts of the weather panel, current weather first. */
	static List<String> weather(View root) {
		List<String> texts = new ArrayList<>();
		// When no WeatherPanel is found, collect gets null, adds nothing, and the list comes back
		// empty.
		collect(find(root, WeatherPanel.class), texts);
		return texts;
	}

	/**
	 * Texts are gathered in tree order, and only views that are not TextViews are walked into.
	 */
	private static void collect(View view, List<String> texts) {
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
