/*
 * Runs 3 s after a ToggleSwitch tap. If no setState has ended the wait by then, it puts back the
 * image shown before the tap, using imageState, and broadcasts switch_state −1. Any exception is
 * silently dropped.
 */
package com.evrotia.goscreenlock.theme.starrysky.getjar.view;

import android.content.Intent;
import android.os.Bundle;

final class ResetSwitchTask implements Runnable {
	
	 final ToggleSwitch owner;

	ResetSwitchTask(ToggleSwitch parent) {
		this.owner = parent;
	}

	public final void run() {
		try {
			if (!this.owner.ready) {
				DebugLog.log("3秒后自动更新状态。。。。");
				this.owner.ready = true;
				if (this.owner.imageState == 2) {
					this.owner.setState(1);
				} else {
					this.owner.setState(2);
				}

				Intent i = new Intent(
						"com.evrotia.goscreenlock.theme.starrysky.getjar.switch");
				Bundle b = new Bundle();
				b.putInt("switch_state", -1);
				i.putExtras(b);
				this.owner.getContext().sendBroadcast(i);
			}
		} catch (Exception e) {

		}
	}
}
