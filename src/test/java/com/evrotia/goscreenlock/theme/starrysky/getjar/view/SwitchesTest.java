package com.evrotia.goscreenlock.theme.starrysky.getjar.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.HostActivity;
import stubs.HostLauncher;

@RunWith(RobolectricTestRunner.class)
public class SwitchesTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private HostActivity host;
	private ControlPanel panel;

	@Before
	public void startWithServices() throws Exception {
		Bundle settings = new Bundle();
		settings.putBoolean("isweatherserviceopened", true);
		host = HostScreen.start(settings).get();
		// Services are created here, before any tap, so receivers they register are already in
		// place.
		HostLauncher.runStartedServices();
		panel = HostScreen.find(host.rootView, ControlPanel.class);
	}

	@Test
	public void tappingWifiFlipsItAndShowsTheNewState() {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(false);
		resume();
		// Wifi off shows state 1. After a tap the device is on and the switch shows 2.
		assertEquals(1, panel.wifiSwitch.imageState);

		tap(panel.wifiSwitch);
		assertTrue(wifi.isWifiEnabled());
		assertEquals(2, panel.wifiSwitch.imageState);
		// ready is true again once the answer to the tap has arrived.
		assertTrue(panel.wifiSwitch.ready);

		tap(panel.wifiSwitch);
		assertFalse(wifi.isWifiEnabled());
		assertEquals(1, panel.wifiSwitch.imageState);
	}

	@Test
	public void resumeAsksForAllFiveStatesAndTheRingerShowsInverted() {
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		// Clearing earlier broadcasts leaves sent() with only what resume() sends.
		shadowOf(app).clearBroadcastIntents();
		resume();
		// The order is asserted exactly: the switch action, then one request per toggle for wifi,
		// bluetooth, ringer, gprs and flashlight.
		assertEquals(List.of("com.evrotia.goscreenlock.theme.starrysky.getjar.switch",
				"starrysky_switch_wifi_change", "starrysky_switch_blue_tooth_change",
				"starrysky_switch_ringer_change", "starrysky_switch_gprs_change",
				"starrysky_flash_light_change"), sent());
		// A normal ringer shows 1, where wifi shows 1 for off. After the tap the ringer is silent
		// and shows 2.
		assertEquals(1, panel.voiceSwitch.imageState);

		tap(panel.voiceSwitch);
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		assertEquals(2, panel.voiceSwitch.imageState);
	}

	@Test
	public void dataBluetoothAndFlashlightFlip() {
		// There is no resume() here, so each toggle starts from Robolectric's default state and
		// one tap brings each to 2.
		tap(panel.dataSwitch);
		tap(panel.bluetoothSwitch);
		tap(panel.lightSwitch);
		assertEquals(2, panel.dataSwitch.imageState);
		assertEquals(2, panel.bluetoothSwitch.imageState);
		assertEquals(2, panel.lightSwitch.imageState);

		tap(panel.lightSwitch);
		assertEquals(1, panel.lightSwitch.imageState);
	}

	@Test
	public void failedFlipSendsItsFailureAndTheSwitchShowsTheRealState() {
		// With Bluetooth unsupported the flip fails. The failure action is broadcast, and the
		// switch returns to 1 with ready set rather than staying in its waiting state.
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		tap(panel.bluetoothSwitch);

		assertTrue(sent().contains("starrysky_failed_bluth_change"));
		assertEquals(1, panel.bluetoothSwitch.imageState);
		assertTrue(panel.bluetoothSwitch.ready);
	}

	@Test
	public void unansweredTapResetsAfterThreeSecondsAndAsksAgain() {
		// Removing the receiver for the switch action leaves the tap unanswered, so ready stays
		// false.
		app.unregisterReceiver(shadowOf(app).getReceiversForIntent(
				new Intent("com.evrotia.goscreenlock.theme.starrysky.getjar.switch")).get(0));
		tap(panel.wifiSwitch);
		assertFalse(panel.wifiSwitch.ready);

		// Advancing the looper clock by three seconds runs the timeout. The switch is then ready,
		// shows 1 again, and its last broadcast asks again with switch_state -1.
		shadowOf(host.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(panel.wifiSwitch.ready);
		assertEquals(1, panel.wifiSwitch.imageState);
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// getIntExtra falls back to 0, so -1 can come only from the extra itself.
		assertEquals(-1, sent.get(sent.size() - 1).getIntExtra("switch_state", 0));
	}

	@Test
	public void touchOnTheTrackSetsTheRingVolumeAndATouchBesideItChangesNothing() {
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		VolumeSlider slider = HostScreen.find(panel, VolumeSlider.class);
		float middle = slider.getHeight() / 2f;

		// On the middle row, half the width sets ring volume 3, the left edge 0 and the right edge
		// 7.
		touch(slider, MotionEvent.ACTION_DOWN, slider.getWidth() / 2f, middle);
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_RING));
		touch(slider, MotionEvent.ACTION_MOVE, 0, middle);
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_RING));
		touch(slider, MotionEvent.ACTION_UP, slider.getWidth(), middle);
		assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_RING));

		// A touch at y=0, off the track row, leaves the volume at 7.
		touch(slider, MotionEvent.ACTION_DOWN, slider.getWidth() / 2f, 0);
		assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_RING));
	}

	/**
	 * Returns the actions of all broadcasts since the application started or since the last clear,
	 * in the order they were sent.
	 */
	private List<String> sent() {
		List<String> actions = new ArrayList<>();
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			actions.add(intent.getAction());
		}
		return actions;
	}

	/**
	 * Calls RootView.onResume directly rather than through the activity, then runs the work it
	 * posted.
	 */
	private void resume() {
		host.rootView.onResume();
		shadowOf(host.getMainLooper()).idle();
	}

	private void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// The event's down time and event time are both the current uptime, and its meta state is
		// 0.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	private void tap(ToggleSwitch toggle) {
		// (1,1) lies inside the toggle's top-left corner. Idling afterwards delivers the
		// broadcasts that the tap started.
		touch(toggle, MotionEvent.ACTION_DOWN, 1, 1);
		touch(toggle, MotionEvent.ACTION_UP, 1, 1);
		shadowOf(host.getMainLooper()).idle();
	}
}
