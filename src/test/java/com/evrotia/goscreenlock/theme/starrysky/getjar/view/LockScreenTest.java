/*
 * Drives the whole lock screen inside HostActivity and checks what the user would see or trigger.
 * It covers the clock and date formats, drags on the ring that open apps, the charging text drawn
 * on the ring, the theme preview's click counting, and teardown on destroy. Touches go through the
 * window's decor view, so every layer above the ring also gets them.
 */
package com.evrotia.goscreenlock.theme.starrysky.getjar.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.starrysky.getjar.switcher.handler.SwitcherService;
import com.evrotia.goscreenlock.theme.starrysky.getjar.weather.util.WeatherService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import stubs.HostActivity;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * The date text is two spaces, then the English weekday and the date in the given pattern.
	 */
	@Test
	public void clockFollowsDateFormatAndMinuteTicks() {
		Bundle settings = new Bundle();
		settings.putString("dateformat", "dd.MM.yyyy");
		HostActivity host = HostScreen.start(settings).get();
		TimeView timeView = HostScreen.find(host.rootView, TimeView.class);
		TextView time = (TextView) timeView.getChildAt(0);
		TextView date = (TextView) timeView.getChildAt(1);
		assertEquals("  " + new SimpleDateFormat("EEEE dd.MM.yyyy", Locale.ENGLISH).format(new Date()),
				date.getText());

		// Clearing the time first proves that the tick broadcast, not the first layout, wrote the
		// HH:mm text.
		time.setText("");
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		// Broadcasts are delivered on the main looper, so it must run before the text is checked.
		shadowOf(host.getMainLooper()).idle();
		assertEquals(new SimpleDateFormat("HH:mm").format(new Date()), time.getText());
	}

	/**
	 * "Default" falls back to the yyyy/MM/dd pattern.
	 */
	@Test
	public void defaultDateFormatFallsBack() {
		Bundle settings = new Bundle();
		settings.putString("dateformat", "Default");
		HostActivity host = HostScreen.start(settings).get();
		TextView date = (TextView) HostScreen.find(host.rootView, TimeView.class).getChildAt(1);
		assertEquals("  " + new SimpleDateFormat("EEEE yyyy/MM/dd", Locale.ENGLISH).format(new Date()),
				date.getText());
	}

	@Test
	public void draggingTheRingOntoTheCameraOpensItWithVibration() {
		HostActivity host = HostScreen.start(null).get();
		ChargingView ring = HostScreen.find(host.rootView, ChargingView.class);
		// The drag distance is 5.2 times the scaled 42, truncated. If scaleWidth returned 42, that
		// is 5.2 × 42 = 218.4, which gives 218.
		float radius = (int) (5.2f * ScreenUtil.scaleWidth(42));

		// Dragging straight up from the ring's centre selects the camera. That starts the
		// still-image camera as a new task, vibrates, and leaves the ring paused.
		touch(host, ring, MotionEvent.ACTION_DOWN, ring.centerX, ring.centerY);
		touch(host, ring, MotionEvent.ACTION_MOVE, ring.centerX, ring.centerY - radius);
		touch(host, ring, MotionEvent.ACTION_UP, ring.centerX, ring.centerY - radius);

		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, started.getAction());
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		assertTrue(ring.paused);
	}

	@Test
	public void iconsOpenWhatTheyName() {
		HostActivity host = HostScreen.start(null).get();
		ChargingView ring = HostScreen.find(host.rootView, ChargingView.class);
		float radius = (int) (5.2f * ScreenUtil.scaleWidth(42));
		// phone to the right, home below, sms to the left
		float[][] targets = { { radius, 0 }, { 0, radius }, { -radius, 0 } };
		String[] opened = { "action=" + Intent.ACTION_DIAL, "category=" + Intent.CATEGORY_HOME,
				"category=" + Intent.CATEGORY_APP_MESSAGING };
		for (int i = 0; i < targets.length; i++) {
			float x = ring.centerX + targets[i][0];
			float y = ring.centerY + targets[i][1];
			touch(host, ring, MotionEvent.ACTION_DOWN, ring.centerX, ring.centerY);
			touch(host, ring, MotionEvent.ACTION_MOVE, x, y);
			touch(host, ring, MotionEvent.ACTION_UP, x, y);
			Intent started = shadowOf(app).getNextStartedActivity();
			// The intent's URI is used both as the failure message and as the text searched for
			// the expected action or category.
			assertTrue(started.toUri(0), started.toUri(0).contains(opened[i]));
			// A selection leaves the ring paused, as the camera test asserts, so it is resumed
			// before the next drag.
			ring.onResume();
		}
		// Exactly three activities were started, one per drag.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void touchBeginningOutsideTheRingDrawsTheBeamAndOpensNothing() {
		Bundle settings = new Bundle();
		settings.putBoolean("isquake", false);
		HostActivity host = HostScreen.start(settings).get();
		ChargingView ring = HostScreen.find(host.rootView, ChargingView.class);
		float radius = (int) (5.2f * ScreenUtil.scaleWidth(42));
		// The touch starts 5 px right of the ring's bounds, so the drag does not begin on the
		// ring.
		float outside = ring.ringRect.right + 5;

		touch(host, ring, MotionEvent.ACTION_DOWN, outside, ring.centerY);
		touch(host, ring, MotionEvent.ACTION_MOVE, ring.centerX, ring.centerY - radius);
		// In mode 2 the drag draws the beam instead of moving the ring.
		assertEquals(2, ring.touchMode);
		touch(host, ring, MotionEvent.ACTION_UP, ring.centerX, ring.centerY - radius);

		assertNull(shadowOf(app).getNextStartedActivity());
		assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		assertFalse(ring.paused);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.LEGACY)
	public void ringShowsChargingLevelWhileCharging() {
		HostActivity host = HostScreen.start(null).get();
		// A sticky broadcast: status charging, level 80 of scale 100, shown as "Charging 80%".
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
				.putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
		shadowOf(host.getMainLooper()).idle();

		assertTrue(draw(host).contains("Charging 80%"));
		// The host's battery state 0 removes the charging text.
		host.monitor("batterystate", 0);
		assertFalse(draw(host).contains("Charging"));
	}

	@Test
	public void themePreviewSpinsThenPlaysFramesThenRecordsClicks() {
		HostActivity host = HostScreen.start(null).get();
		ThemePreviewView preview = HostScreen.find(host.rootView, ThemePreviewView.class);
		// The preview stays hidden until the host's "themepreview" monitor call turns it on.
		assertEquals(View.GONE, preview.getVisibility());

		host.monitor("themepreview", 1);
		assertEquals(View.VISIBLE, preview.getVisibility());
		assertTrue(preview.getAnimation() != null);

		preview.performClick();
		assertTrue(preview.getBackground() instanceof AnimationDrawable);
		assertTrue(((AnimationDrawable) preview.getBackground()).isRunning());
		// The first click starts the frame animation and is not counted; only the next two clicks
		// add to the "themepreview" count.
		assertEquals(0, PreferenceManager.getDefaultSharedPreferences(app).getInt("themepreview", 0));
		preview.performClick();
		preview.performClick();
		assertEquals(2, PreferenceManager.getDefaultSharedPreferences(app).getInt("themepreview", 0));
	}

	@Test
	public void destroyReleasesTheTheme() {
		// Pausing and stopping first runs the full teardown order before destroy.
		HostScreen.start(null).pause().stop().destroy();

		// Every receiver is unregistered, and the two services are stopped, the weather service
		// first.
		assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty());
		assertEquals(WeatherService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(SwitcherService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	/**
	 * View-local coordinates are shifted by the view's position in the window, because the event
	 * enters at the decor view.
	 */
	private static void touch(HostActivity host, View view, int action, float x, float y) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x + at[0], y + at[1], 0);
		host.getWindow().getDecorView().dispatchTouchEvent(event);
		event.recycle();
	}

	/**
	 * The ring is drawn into a bitmap of its own size, and the texts of all drawText calls are
	 * joined in the order they were drawn.
	 */
	private static String draw(HostActivity host) {
		ChargingView ring = HostScreen.find(host.rootView, ChargingView.class);
		Canvas canvas = new Canvas(Bitmap.createBitmap(ring.getWidth(), ring.getHeight(),
				Bitmap.Config.ARGB_8888));
		ring.draw(canvas);
		StringBuilder texts = new StringBuilder();
		for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
			texts.append(shadowOf(canvas).getDrawnTextEvent(i).text);
		}
		return texts.toString();
	}
}
