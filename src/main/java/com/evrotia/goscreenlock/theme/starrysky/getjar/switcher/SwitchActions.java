package com.evrotia.goscreenlock.theme.starrysky.getjar.switcher;

/**
 * The state broadcasts of the five switches: wifi, mobile data, bluetooth, ringer and flashlight.
 */
public final class SwitchActions {
	public static final String[] actions = { "starrysky_switch_wifi_change",
			"starrysky_switch_gprs_change", "starrysky_switch_blue_tooth_change",
			"starrysky_switch_ringer_change", "starrysky_flash_light_change" };
}
