/*
 * Shows a square, clickable preview that spins while an accepted "themepreview" bundle keeps it
 * visible. A nonzero param sets visible and starts the spin at once; zero stops the animation, and
 * the next onResume hides the view. The first tap after a spin swaps the spin for a looping
 * eight-frame animation. Later taps only record a "themepreview" event through AppStats, until
 * startSpin resets the stage. onPause stops both animations, and onDestroy recycles the decoded
 * preview bitmap.
 */
package com.evrotia.goscreenlock.theme.starrysky.getjar.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;

import com.evrotia.goscreenlock.theme.starrysky.getjar.R;
import com.evrotia.goscreenlock.theme.starrysky.getjar.common.AppStats;

public final class ThemePreviewView extends View implements OnClickListener,
		ViewLifecycle, BundleAcceptor {
	private Bitmap previewBitmap;
	private AnimationDrawable frameAnimation;
	/**
	 * 1 while the spin shows and 2 once a tap has started the frame animation; only startSpin sets
	 * it back to 1.
	 */
	private int stage = 1;
	private boolean visible = false;

	public ThemePreviewView(Context context) {
		super(context);
		setOnClickListener(this);
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onDestroy() {
		ScreenUtil.recycleBitmap(previewBitmap);
	}

	@Override
	public void onPause() {
		clearAnimation();
		if (frameAnimation != null) {
			frameAnimation.stop();
		}
	}

	@Override
	public void onResume() {
		if (visible) {
			startSpin();
		} else {
			setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (stage == 1) {
			stage = 2;
			// Built on the first tap and reused after that; eight 100 ms frames loop every 800 ms.
			if (frameAnimation == null) {
				Resources resources = getContext().getResources();
				frameAnimation = new AnimationDrawable();
				Drawable bg = resources.getDrawable(R.drawable.mum_1);
				frameAnimation.addFrame(bg, 100);
				bg = resources.getDrawable(R.drawable.mum_2);
				frameAnimation.addFrame(bg, 100);
				bg = resources.getDrawable(R.drawable.mum_3);
				frameAnimation.addFrame(bg, 100);
				bg = resources.getDrawable(R.drawable.mum_4);
				frameAnimation.addFrame(bg, 100);
				bg = resources.getDrawable(R.drawable.mum_5);
				frameAnimation.addFrame(bg, 100);
				bg = resources.getDrawable(R.drawable.mum_6);
				frameAnimation.addFrame(bg, 100);
				bg = resources.getDrawable(R.drawable.mum_7);
				frameAnimation.addFrame(bg, 100);
				bg = resources.getDrawable(R.drawable.mum_8);
				frameAnimation.addFrame(bg, 100);

				frameAnimation.setOneShot(false);
			}

			// Clears the rotation first so the frame animation is not drawn spinning.
			clearAnimation();
			setBackgroundDrawable(frameAnimation);
			frameAnimation.start();
		} else {
			AppStats.recordEvent(getContext(), "themepreview");
		}
	}

	private void startSpin() {
		stage = 1;
		setVisibility(View.VISIBLE);
		clearAnimation();

		// On a 480x800 screen, side is 124 and the view is centred at 40 percent of the height,
		// which gives topMargin 320 - 62 = 258.
		int side = (int) (0.26 * ScreenConfig.screenWidth);
		int topMargin = (int) (ScreenConfig.screenHeight * 0.4f);
		// set the preview's layout
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				side, side, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		lp.topMargin = topMargin - side / 2;
		setLayoutParams(lp);

		// set the preview's background
		if (previewBitmap == null) {
			previewBitmap = ScreenUtil.decodeRawResource(getContext(),
					R.drawable.mum_1);
		}
		setBackgroundDrawable(new BitmapDrawable(previewBitmap));

		// One turn from 0 to 359 degrees about the view's centre every 3 seconds at constant
		// speed, repeated until cleared.
		RotateAnimation ra = new RotateAnimation(0f, 359f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		ra.setInterpolator(new LinearInterpolator());
		ra.setDuration(3000);
		ra.setRepeatCount(Animation.INFINITE);
		startAnimation(ra);
	}

	@Override
	public void acceptBundle(Bundle bundle) {
		// Other types are ignored. A missing "type" throws, and LayerStack's dispatch swallows the
		// exception.
		String type = bundle.getString("type");
		int what = bundle.getInt("param");
		if (type.equals("themepreview")) {
			if (what != 0) {
				visible = true;
				startSpin();
			} else {
				clearAnimation();
				visible = false;
			}
		}
	}
}
