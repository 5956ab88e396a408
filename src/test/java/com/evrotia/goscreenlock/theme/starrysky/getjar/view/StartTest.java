/*
 * Starts HostActivity with no settings and checks that the theme came up: the clock shows the
 * current HH:mm, the control panel has its toggle button and wifi switch, the weather panel and
 * the ring's bounds exist, and both services were started.
 */
package com.evrotia.goscreenlock.theme.starrysky.getjar.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.evrotia.goscreenlock.theme.starrysky.getjar.switcher.handler.SwitcherService;
import com.evrotia.goscreenlock.theme.starrysky.getjar.weather.util.WeatherService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubs.HostActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void hostStartsTheTheme() {
		HostActivity host = HostScreen.start(null).get();

		TimeView timeView = HostScreen.find(host.rootView, TimeView.class);
		assertEquals(new SimpleDateFormat("HH:mm").format(new Date()),
				((TextView) timeView.getChildAt(0)).getText());
		ControlPanel panel = HostScreen.find(host.rootView, ControlPanel.class);
		assertNotNull(panel.toggleButton);
		assertNotNull(panel.wifiSwitch);
		assertNotNull(HostScreen.find(host.rootView, WeatherPanel.class));
		// A non-null ring rectangle shows the ring has already measured its bounds by the time
		// setup returns.
		assertNotNull(HostScreen.find(host.rootView, ChargingView.class).ringRect);
		// getNextStartedService returns the services in start order, so the switcher service must
		// start before the weather service.
		assertEquals(SwitcherService.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedService().getComponent().getClassName());
		assertEquals(WeatherService.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedService().getComponent().getClassName());
	}
}
