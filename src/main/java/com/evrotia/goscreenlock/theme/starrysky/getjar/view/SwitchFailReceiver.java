/*
 * For any intent it receives, broadcasts the switch action with switch_state −1, using the panel's
 * context.
 */
package com.evrotia.goscreenlock.theme.starrysky.getjar.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

final class SwitchFailReceiver extends BroadcastReceiver {
	final ControlPanel panel;

	SwitchFailReceiver(ControlPanel parent) {
		this.panel = parent;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		DebugLog.log("打开开关失败。。。。");
		Intent i = new Intent(
				"com.evrotia.goscreenlock.theme.starrysky.getjar.switch");
		Bundle b = new Bundle();
		b.putInt("switch_state", -1);
		i.putExtras(b);
		panel.getContext().sendBroadcast(i);
	}
}
