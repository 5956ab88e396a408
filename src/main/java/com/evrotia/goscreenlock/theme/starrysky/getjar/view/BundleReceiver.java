package com.evrotia.goscreenlock.theme.starrysky.getjar.view;

import android.os.Bundle;

/**
 * Gets LayerStack's receiver bundle. Nothing is sent while that bundle is null.
 */
public interface BundleReceiver {
    public void receiveBundle(Bundle bundle);
}
