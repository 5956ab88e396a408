/*
 * LayerStack calls start on start for descendants that lack ViewLifecycle.
 */
package com.evrotia.goscreenlock.theme.starrysky.getjar.view;

public interface Startable {
	void start();
}
