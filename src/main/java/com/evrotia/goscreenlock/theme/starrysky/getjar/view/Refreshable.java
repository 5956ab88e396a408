/*
 * LayerStack calls refresh on resume for descendants that lack ViewLifecycle.
 */
package com.evrotia.goscreenlock.theme.starrysky.getjar.view;

public interface Refreshable {
	void refresh();
}
