/*
 * Maps each of the five change actions to one of the panel's switches. A STATUS of 1 sets state 2
 * (pressed image) and anything else sets state 1, except for the ringer, where the mapping is
 * inverted. A missing STATUS reads as 0. Because setState also sets ready, an update that arrives
 * within 3 s makes the pending ResetSwitchTask do nothing. Exceptions, such as a null action, are
 * swallowed.
 */
package com.evrotia.goscreenlock.theme.starrysky.getjar.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

final class SwitchStateReceiver extends BroadcastReceiver {

	final ControlPanel panel;

	SwitchStateReceiver(ControlPanel parent) {
		this.panel = parent;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		DebugLog.log("更新开关状态 ： " + intent.getAction());
		final Bundle bundle = intent.getExtras();
		try {
			if (bundle != null) {
				int state = bundle.getInt("STATUS");
				if (intent.getAction().equals("starrysky_switch_wifi_change")) {
					if (1 == state) {
						this.panel.wifiSwitch.setState(2);
					} else {
						this.panel.wifiSwitch.setState(1);
					}
				} else if (intent.getAction().equals(
						"starrysky_switch_gprs_change")) {
					if (1 == state) {
						this.panel.dataSwitch.setState(2);
					} else {
						this.panel.dataSwitch.setState(1);
					}
				} else if (intent.getAction().equals(
						"starrysky_switch_blue_tooth_change")) {
					if (1 == state) {
						this.panel.bluetoothSwitch.setState(2);
					} else {
						this.panel.bluetoothSwitch.setState(1);
					}
				} else if (intent.getAction().equals(
						"starrysky_switch_ringer_change")) {
					if (1 == state) {
						this.panel.voiceSwitch.setState(1);
					} else {
						this.panel.voiceSwitch.setState(2);
					}
				} else if (intent.getAction().equals(
						"starrysky_flash_light_change")) {
					if (1 == state) {
						this.panel.lightSwitch.setState(2);
					} else {
						this.panel.lightSwitch.setState(1);
					}
				}
			}
		} catch (Exception e) {

		}
	}
}
