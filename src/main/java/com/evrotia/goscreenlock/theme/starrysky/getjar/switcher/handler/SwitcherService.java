package com.evrotia.goscreenlock.theme.starrysky.getjar.switcher.handler;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import com.evrotia.goscreenlock.theme.starrysky.getjar.switcher.SwitchActions;

/**
 * Flips the control panel's switches. Each "...getjar.switch" broadcast names a switch by id (1
 * wifi, 2 bluetooth, 3 ringer, 4 mobile data, 5 flashlight); the setting is flipped through
 * Android's own service for it and the switch's state is broadcast back with STATUS 1 (on) or 0
 * (off). Id -1 asks for all five states.
 */
public final class SwitcherService extends Service {

	/** Where each id's state action stands in SwitchActions.actions, index id - 1. */
	private static final int[] STATE_ACTIONS = { 0, 2, 3, 1, 4 };

	/** The failure action of each id; the flashlight has none. */
	private static final String[] FAILED_ACTIONS = { "starrysky_failed_wifi_change",
			"starrysky_failed_bluth_change", "starrysky_failed_ring_change",
			"starrysky_failed_apn_change", null };

	private Camera torch;

	private final BroadcastReceiver switchReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int id = intent.getIntExtra("switch_state", 0);
			if (id == -1) {
				for (int i = 1; i <= STATE_ACTIONS.length; i++) {
					sendState(i);
				}
			} else if (id >= 1 && id <= STATE_ACTIONS.length) {
				boolean flipped;
				try {
					flipped = flip(id);
				} catch (RuntimeException e) {
					flipped = false;
				}
				if (flipped) {
					sendState(id);
				} else if (FAILED_ACTIONS[id - 1] != null) {
					sendBroadcast(new Intent(FAILED_ACTIONS[id - 1]));
				}
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(switchReceiver, new IntentFilter(
				"com.evrotia.goscreenlock.theme.starrysky.getjar.switch"));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(switchReceiver);
		if (torch != null) {
			torch.release();
			torch = null;
		}
		super.onDestroy();
	}

	/**
	 * Turns the setting to the opposite of its current state; false when the system refused.
	 */
	private boolean flip(int id) {
		boolean on = isOn(id);
		switch (id) {
		case 1:
			return wifi().setWifiEnabled(!on);
		case 2:
			return on ? BluetoothAdapter.getDefaultAdapter().disable()
					: BluetoothAdapter.getDefaultAdapter().enable();
		case 3:
			audio().setRingerMode(on ? AudioManager.RINGER_MODE_SILENT
					: AudioManager.RINGER_MODE_NORMAL);
			return true;
		case 4:
			telephony().setDataEnabled(!on);
			return true;
		default:
			if (on) {
				torch.release();
				torch = null;
			} else {
				torch = Camera.open();
				Camera.Parameters parameters = torch.getParameters();
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				torch.setParameters(parameters);
				torch.startPreview();
			}
			return true;
		}
	}

	/**
	 * The state read back from the system; for the ringer, on means it rings.
	 */
	private boolean isOn(int id) {
		switch (id) {
		case 1:
			return wifi().isWifiEnabled();
		case 2:
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			return adapter != null && adapter.isEnabled();
		case 3:
			return audio().getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
		case 4:
			return telephony().isDataEnabled();
		default:
			return torch != null && Camera.Parameters.FLASH_MODE_TORCH.equals(
					torch.getParameters().getFlashMode());
		}
	}

	private void sendState(int id) {
		Intent intent = new Intent(SwitchActions.actions[STATE_ACTIONS[id - 1]]);
		intent.putExtra("STATUS", isOn(id) ? 1 : 0);
		sendBroadcast(intent);
	}

	private WifiManager wifi() {
		return (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	private AudioManager audio() {
		return (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	}

	private TelephonyManager telephony() {
		return (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
	}
}
