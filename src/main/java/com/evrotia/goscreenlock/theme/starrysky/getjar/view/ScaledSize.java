/*
 * Integer width and height pair; the float constructor truncates each value toward zero.
 */
package com.evrotia.goscreenlock.theme.starrysky.getjar.view;

final class ScaledSize {
	public int width;
	public int height;

	public ScaledSize(float w, float h) {
		width = (int) w;
		height = (int) h;
	}
}
