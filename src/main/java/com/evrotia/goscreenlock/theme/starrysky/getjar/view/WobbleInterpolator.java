/*
 * Produces the decaying sway angle for IconFlyAnimation's floating state: each nextWobble call
 * lowers decay by 0.04 toward 0 and multiplies it by a sine of period 360 ms, timed from the
 * owner's startTime.
 */
package com.evrotia.goscreenlock.theme.starrysky.getjar.view;

import android.view.animation.Interpolator;

/**
 * 漂浮插值器
 *
 */
final class WobbleInterpolator implements Interpolator
{
	final IconFlyAnimation owner;
	private float	decay;
	private float frequency;

	public WobbleInterpolator(IconFlyAnimation owner)
	{
		this.owner = owner;
		this.decay = 1;
		this.frequency = 0.5f;
	}

	public void reset()
	{
		this.decay = 1;
	}

	public float nextWobble()
	{
		decay -= 0.04;
		decay = decay < 0 ? 0 : decay;
		float factor = (System.currentTimeMillis() - owner.startTime) / 180f;
		float next = decay * (float) Math.sin(2 * frequency * Math.PI * factor);
		// A result of exactly 0, from decay reaching 0 or a zero sine as when no time has passed,
		// resets decay to 1.
		this.decay = next == 0 ? 1 : decay;
		return next;
	}

	@Override
	public float getInterpolation(float input)
	{
		return 0;
	}
}
