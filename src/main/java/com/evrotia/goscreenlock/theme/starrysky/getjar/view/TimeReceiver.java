package com.evrotia.goscreenlock.theme.starrysky.getjar.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Updates its TimeView on minute ticks and date changes.
 */
final class TimeReceiver extends BroadcastReceiver {
	final TimeView timeView;

	TimeReceiver(TimeView timeView) {
		this.timeView = timeView;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		timeView.updateTime();
	}
}
