package com.evrotia.goscreenlock.theme.starrysky.getjar.view;

/**
 * LayerStack calls these on every descendant that implements this interface, in place of Startable,
 * Refreshable and Releasable.
 */
public interface ViewLifecycle {
	void onStart();

	void onResume();

	void onPause();

	void onDestroy();
}
