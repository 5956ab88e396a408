package com.evrotia.goscreenlock.theme.starrysky.getjar.view;

import android.os.Bundle;

/**
 * Gets LayerStack's accepted bundle on both bundle dispatches. Nothing is sent while that bundle is
 * null.
 */
public interface BundleAcceptor {
	void acceptBundle(Bundle bundle);
}
