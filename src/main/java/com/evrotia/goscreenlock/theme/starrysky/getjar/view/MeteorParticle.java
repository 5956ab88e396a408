/*
 * Animates one meteor that flies diagonally from beyond the top-right edge towards the lower left,
 * slowing as it goes. Each flight lasts 3.5 to 5 s. After it the meteor waits 0.5 to 1.5 s and
 * starts again with a new random scale, start point and duration. It draws nothing while the
 * owner's touchMode is 1.
 */
package com.evrotia.goscreenlock.theme.starrysky.getjar.view;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.Random;

final class MeteorParticle {
	private Interpolator interpolator;
	private long startTime;
	private float duration;
	private Paint paint;
	private float scale;
	private Matrix matrix;
	private float angle;
	private int startX;
	private int startY;
	private int dx;
	private int dy;

	final ChargingView owner;

	public MeteorParticle(ChargingView parent) {
		this.owner = parent;
		scale = 1.0F;
		duration = 4500.0F;
		matrix = new Matrix();
		paint = new Paint();
		paint.setAntiAlias(true);
		interpolator = new DecelerateInterpolator();
		Random rnd = new Random();
		// The start lies up to 2 s ahead. The interpolated value is negative until then, so
		// nothing draws and the two meteors are staggered.
		startTime = (System.currentTimeMillis() + rnd.nextInt(2000));
		reset();
	}

	private void reset() {
		Random rnd = new Random();
		// nextInt(5) gives 0 to 4, so the scale is one of 0.5, 0.6, 0.7, 0.8 or 0.9.
		scale = (0.5F + rnd.nextInt(5) / 10.0F);

		int x1 = rnd.nextInt(ScreenConfig.screenWidth / 2);
		int y1 = ScreenConfig.screenHeight / 8 + rnd.nextInt(ScreenConfig.screenHeight / 2);
		startX = ScreenConfig.screenWidth + x1;
		startY = (-y1);

		// The path always spans 1.5 screen widths left and 1.8 screen heights down. On 480×800
		// that gives dx=720, dy=−1440 and a drawn angle of about 26.6°.
		int eX = (int) (startX - ScreenConfig.screenWidth * 1.5D);
		int eY = (int) (startY + ScreenConfig.screenHeight * 1.8D);
		dx = (startX - eX);
		dy = (startY - eY);

		angle = (float) (Math.atan2(Math.abs(dx), Math.abs(dy)) * 180.0D / Math.PI);

		duration = (3500 + rnd.nextInt(1500));
	}

	public final void draw(Canvas canvas) {
		float in = (System.currentTimeMillis() - startTime) / duration;
		float m;
		if (in < 1.0F) {
			m = interpolator.getInterpolation(in);
		} else {
			startTime = (System.currentTimeMillis() + 500 + new Random().nextInt(1000));
			reset();
			m = 1.0F;
		}
		// m is 1 on the reset frame and negative during the wait, so both are skipped.
		if ((m > 0.0F) && (m < 1.0F)) {
			if (owner.touchMode != 1) {
				float x = startX - dx * m;
				float y = startY - dy * m;
				matrix.setScale(scale, scale);
				matrix.postTranslate(x, y);
				matrix.postRotate(angle,x + owner.meteorBitmap.getWidth() / 2.0F * scale,y + owner.meteorBitmap.getHeight() / 2.0F * scale);
				canvas.drawBitmap(owner.meteorBitmap, matrix, paint);
			}
		}
	}
}
