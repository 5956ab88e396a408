/*
 * LayerStack calls release on destroy for descendants that lack ViewLifecycle.
 */
package com.evrotia.goscreenlock.theme.starrysky.getjar.view;

public interface Releasable {
	void release();
}
