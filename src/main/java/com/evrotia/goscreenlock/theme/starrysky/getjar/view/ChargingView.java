/*
 * Draws the lock screen's charging scene and handles its touches. A 320° arc ring spins around a
 * centre point. A press inside the ring fades in a background and lets the finger drag the ring;
 * that gesture's down, move, up and cancel events also go to four IconFlyAnimation icons. On
 * release the ring glides back to its rest place, and the icons are then told to return. A press
 * outside the ring draws a light beam from the centre to the finger, with a mirrored spot. onDraw
 * calls invalidate at its end, so each frame schedules the next one; two MeteorParticle objects
 * read touchMode and meteorBitmap from this view.
 */
package com.evrotia.goscreenlock.theme.starrysky.getjar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.evrotia.goscreenlock.theme.starrysky.getjar.R;

public final class ChargingView extends View implements ViewLifecycle,
		Runnable {
	private Interpolator interpolator;
	private Paint bgPaint;
	private IconFlyAnimation cameraIcon;
	private IconFlyAnimation smsIcon;
	private IconFlyAnimation homeIcon;
	private IconFlyAnimation phoneIcon;

	private int ringColor;

	/**
	 * True from a down inside the ring until up or cancel. It picks fade-in or fade-out of the
	 * background and, with moveStartTime, decides when the glow shows.
	 */
	boolean pressing;
	private boolean running;
	boolean paused;
	/**
	 * Where the ring is drawn now. Drags and the return glide move it, while ringStartRect keeps
	 * the rest place and ringTargetRect the place where the finger let go.
	 */
	RectF ringRect;
	private RectF ringStartRect;
	private RectF ringTargetRect;

	float centerX;
	float centerY;

	private RectF centerRect;
	private float ringAngle;
	private float downX;
	private float downY;
	private long lastTime;
	/**
	 * Time of the last press or release; onDraw measures the 200 ms background fade from it. It
	 * starts at 0, so no fade-out is drawn before the first press.
	 */
	private long fadeStartTime;
	/**
	 * Start of the 280 ms return glide; 0 means no glide is running.
	 */
	private long moveStartTime;
	private MeteorParticle[] meteors;
	private Bitmap background;
	private Rect bounds;
	private int alpha;
	/**
	 * 0 is idle, 1 is dragging the ring (down inside ringRect) and 2 is pointing outside it;
	 * MeteorParticle hides meteors in mode 1.
	 */
	int touchMode = 0;
	private float[] touchPoint;
	private Bitmap lightBitmap;
	private Matrix matrix;
	private Paint bitmapPaint;
	private Bitmap lightSpotBitmap;
	/**
	 * Spin of the light spots in mode 2. It rises by 1° at most every 20 ms, so by at most 50° a
	 * second; chargeAngle below advances the same way.
	 */
	private float spinAngle;
	private long lastRotateTime;
	private Matrix chargeMatrix;
	private float chargeAngle;
	private long lastChargeSpinTime;
	PaintFlagsDrawFilter drawFilter;
	private Paint ringPaint;
	private Paint textPaint;
	private Bitmap glowBitmap;
	private Bitmap lockerBitmap;
	private Bitmap cameraBitmap;
	private Bitmap phoneBitmap;
	private Bitmap homeBitmap;
	private Bitmap smsBitmap;
	private Bitmap cameraInBitmap;
	private Bitmap smsInBitmap;
	private Bitmap homeInBitmap;
	private Bitmap phoneInBitmap;
	Bitmap meteorBitmap;

	/**
	 * Decodes every bitmap except the background here, then starts a thread whose run decodes the
	 * background away from the caller's thread.
	 */
	public ChargingView(Context context) {
		super(context);

		interpolator = new LinearInterpolator();
		bgPaint = new Paint();
		ringColor = 0xff63e7f4;

		pressing = false;
		running = true;
		paused = false;
		touchPoint = new float[2];
		matrix = new Matrix();
		bitmapPaint = new Paint();
		spinAngle = 0.0F;
		chargeMatrix = new Matrix();
		chargeAngle = 0.0F;
		// Adds anti-aliasing and bitmap filtering to every paint drawn on the canvas.
		drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

		ringPaint = new Paint();
		ringPaint.setAntiAlias(true);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setColor(ringColor);
		ringPaint.setStrokeWidth(ScreenUtil.scaleWidth(4));

		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(ringColor);
		textPaint.setTextSize(ScreenUtil.scaleWidth(25));
		textPaint.setTypeface(Typeface.createFromAsset(context.getAssets(),
				"fonts/info.ttf"));

		bitmapPaint.setAntiAlias(true);

		glowBitmap = ScreenUtil.decodeRawResource(context,
				R.drawable.circle_light);
		lockerBitmap = ScreenUtil.decodeRawResource(context, R.drawable.locker);
		cameraBitmap = ScreenUtil.decodeRawResource(context, R.drawable.camera);
		phoneBitmap = ScreenUtil.decodeRawResource(context, R.drawable.phone);
		homeBitmap = ScreenUtil.decodeRawResource(context, R.drawable.home);
		smsBitmap = ScreenUtil.decodeRawResource(context, R.drawable.sms);
		cameraInBitmap = ScreenUtil.decodeRawResource(context,
				R.drawable.camera_in);
		smsInBitmap = ScreenUtil.decodeRawResource(context, R.drawable.sms_in);
		homeInBitmap = ScreenUtil.decodeRawResource(context, R.drawable.home_in);
		phoneInBitmap = ScreenUtil
				.decodeRawResource(context, R.drawable.phone_in);

		meteorBitmap = ScreenUtil.decodeRawResource(context, R.drawable.meteor);
		lightSpotBitmap = ScreenUtil.decodeRawResource(context,
				R.drawable.lightspot);
		lightBitmap = ScreenUtil.decodeRawResource(context, R.drawable.light);

		new Thread(this).start();
	}

	@Override
	public final void run() {
		background = ScreenUtil.decodeRawResource(getContext(),
				R.drawable.bg2);
	}

	/**
	 * Must run before the first onDraw, touch or onResume, because it creates ringRect, the icons
	 * and the meteors they use. Example: on a 480×800 screen the ring has radius 48 centred at
	 * (240, 480), and the locker rect has radius 16.
	 */
	@Override
	public final void onStart() {
		float radius = ScreenConfig.screenWidth / 10.0F;
		centerX = ScreenConfig.screenWidth / 2.0F;
		centerY = (ScreenConfig.screenHeight * 0.6F);

		ringRect = new RectF(centerX - radius, centerY - radius,
				centerX + radius, centerY + radius);
		ringStartRect = new RectF(ringRect);
		ringTargetRect = new RectF(ringRect);

		float lockerRadius = radius / 3.0F;

		centerRect = new RectF(centerX - lockerRadius, centerY - lockerRadius,centerX + lockerRadius, lockerRadius + centerY);

		// The four icons get angles 0, 90, 180 and 270, a quarter turn apart, and a back reference
		// to this view.
		cameraIcon = new IconFlyAnimation(this, cameraBitmap, cameraInBitmap,
				0, "camera");
		phoneIcon = new IconFlyAnimation(this, phoneBitmap, phoneInBitmap, 90,
				"phone");
		homeIcon = new IconFlyAnimation(this, homeBitmap, homeInBitmap, 180,
				"home");
		smsIcon = new IconFlyAnimation(this, smsBitmap, smsInBitmap, 270, "sms");

		bounds = new Rect(0, 0, ScreenConfig.screenWidth,ScreenConfig.screenHeight);
		
		// Each meteor delays its first flight by up to 2 s, so the two rarely start together.
		meteors = new MeteorParticle[] { new MeteorParticle(this),new MeteorParticle(this) };
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		// speed is the degrees the ring turns per frame; total is the fade length in ms.
		float speed = 1.5F;
		float total = 200.0F;

		canvas.setDrawFilter(drawFilter);
		super.onDraw(canvas);
		float input;
		// While pressed, alpha rises linearly from 0 to 255 over 200 ms and then stays at 255. For
		// example, 100 ms after the press it is 127.
		if (pressing) {
			input = (System.currentTimeMillis() - fadeStartTime) / total;
			if (input < 1.0F) {
				input = interpolator.getInterpolation(input);
			} else {
				input = 1.0F;
			}
			alpha = (int) (255.0F * input);
			bgPaint.setAlpha(alpha);
			// Covers the case where the thread started by the constructor has not finished
			// decoding yet.
			if (background == null) {
				background = ScreenUtil.decodeRawResource(getContext(),
						R.drawable.bg2);
			}
			canvas.drawBitmap(background, null, bounds, bgPaint);
		} else {
			input = (System.currentTimeMillis() - fadeStartTime) / total;
			if (input < 1.0F) {
				if (background == null) {
					background = ScreenUtil.decodeRawResource(getContext(),R.drawable.bg2);
				}
				input = 1.0F - interpolator.getInterpolation(input);
				alpha = (int) (255.0F * input);
				bgPaint.setAlpha(alpha);
				canvas.drawBitmap(background, null, bounds, bgPaint);
			}
		}
		// The ring turns 1.5° per frame, so the 40° gap left by the 320° arc circles with it.
		ringAngle = ((ringAngle + speed) % 360.0F);

		// The ring is placed at target minus d·t, where d runs from the start centre to the
		// release centre: t=0 leaves it where the finger let go and t=1 puts it back on
		// ringStartRect. Example: released 100 px right of start, after 140 ms t is 0.5 and the
		// ring sits 50 px right. Once t passes 1 it is clamped, the glide ends and the icons start
		// returning.
		if (moveStartTime > 0L) {
			input = (System.currentTimeMillis() - moveStartTime) / 280.0F;
			float input2 = interpolator.getInterpolation(input);
			if (input2 > 1.0F) {
				input2 = 1.0F;
				moveStartTime = 0L;
				cameraIcon.startReturn();
				phoneIcon.startReturn();
				homeIcon.startReturn();
				smsIcon.startReturn();
			}
			float dx = ringTargetRect.centerX() - ringStartRect.centerX();
			float dy = ringTargetRect.centerY() - ringStartRect.centerY();

			ringRect.left = (ringTargetRect.left - dx * input2);
			ringRect.right = (ringTargetRect.right - dx * input2);
			ringRect.top = (ringTargetRect.top - dy * input2);
			ringRect.bottom = (ringTargetRect.bottom - dy * input2);
		}
		canvas.drawArc(ringRect, ringAngle, 320.0F, false, ringPaint);
		if ((System.currentTimeMillis() - lastTime > 50L) && (!pressing)) {
			lastTime = System.currentTimeMillis();
		}

		// The glow shows while pressed or returning, unless an icon is held. When idle it shows
		// charging text and a spinning spot (batteryState 1) or otherwise the locker.
		if (((pressing) || (moveStartTime > 0L)) && (!isBusy())) {
			canvas.drawBitmap(glowBitmap, null, ringRect, null);
		} else {
			if (!isBusy()) {
				if ((ScreenConfig.batteryState == 1) && (touchMode == 0)) {
					String info = "Charging " + ScreenConfig.batteryLevel + "%";
					float width = textPaint.measureText(info);
					canvas.drawText(info, centerX - width / 2.0F,
							ringStartRect.bottom + ScreenUtil.scaleHeight(70),textPaint);

					chargeMatrix.reset();
					chargeMatrix.setScale(ScreenUtil.widthScale,ScreenUtil.widthScale);
					// Scales the spot by widthScale, centres it on the ring centre, then turns it
					// by minus chargeAngle around that centre.
					chargeMatrix.postTranslate(centerX - lightSpotBitmap.getWidth() / 2 * ScreenUtil.widthScale,centerY - lightSpotBitmap.getHeight() / 2 * ScreenUtil.widthScale);
					chargeMatrix.postRotate(-chargeAngle, centerX, centerY);
					canvas.drawBitmap(lightSpotBitmap, chargeMatrix,bitmapPaint);
					if (System.currentTimeMillis() - lastChargeSpinTime > 20L) {
						chargeAngle = ((chargeAngle + 1.0F) % 360.0F);
						lastChargeSpinTime = System.currentTimeMillis();
					}
				} else {
					canvas.drawBitmap(lockerBitmap, null, centerRect, null);
				}
			}
		}

		// The light bitmap is scaled so that 80% of its height equals the finger's distance from
		// the centre. It stays centred on the centre and is rotated to the finger's angle from
		// atan2. Example: finger 160 px away and a bitmap 200 px high give scale 1.0.
		if (touchMode == 2) {
			float tx = touchPoint[0] - centerX;
			float ty = touchPoint[1] - centerY;
			float scale = (float) (Math.sqrt(tx * tx + ty * ty) / (lightBitmap.getHeight() * 0.8F));

			matrix.reset();
			matrix.setScale(scale, scale);
			matrix.postTranslate(centerX - lightBitmap.getWidth() / 2 * scale,
					centerY - lightBitmap.getHeight() / 2 * scale);

			input = (float) (Math.atan2(ty, tx) * 180.0D / Math.PI);
			matrix.postRotate(input, centerX, centerY);

			canvas.drawBitmap(lightBitmap, matrix, bitmapPaint);
			matrix.reset();
			matrix.setScale(scale, scale);
			// A spot at the finger, at the beam's scale, spinning by spinAngle.
			matrix.postTranslate(touchPoint[0] - lightSpotBitmap.getWidth() / 2 * scale,touchPoint[1] - lightSpotBitmap.getHeight() / 2 * scale);
			matrix.postRotate(spinAngle, touchPoint[0], touchPoint[1]);
			canvas.drawBitmap(lightSpotBitmap, matrix, bitmapPaint);
			// The mirror spot is the finger point reflected through the centre, at 80% size and
			// spinning the other way. For example, centre (240, 480) and finger (300, 400) give
			// (180, 560).
			float mirrorScale = 0.8F * scale;
			float dsx = centerX + (centerX - touchPoint[0]);
			float dsy = centerY + (centerY - touchPoint[1]);

			matrix.reset();
			matrix.setScale(mirrorScale, mirrorScale);
			matrix.postTranslate(dsx - lightSpotBitmap.getWidth() / 2 * mirrorScale,dsy - mirrorScale * (lightSpotBitmap.getHeight() / 2));
			matrix.postRotate(-spinAngle, dsx, dsy);
			canvas.drawBitmap(lightSpotBitmap, matrix, bitmapPaint);

			if (System.currentTimeMillis() - lastRotateTime > 20L) {
				spinAngle = ((spinAngle + 1.0F) % 360.0F);
				lastRotateTime = System.currentTimeMillis();
			}
		}
		// The icons and then the meteors draw after the ring and light effects, so they appear on
		// top of them.
		cameraIcon.draw(canvas);
		phoneIcon.draw(canvas);
		homeIcon.draw(canvas);
		smsIcon.draw(canvas);

		for (MeteorParticle particle : meteors) {
			particle.draw(canvas);
		}
		// onPause clears running and stops this chain of invalidate calls; onResume sets running
		// again.
		if ((running) && (!paused)) {
			invalidate();
		}
	}

	/**
	 * True while any icon reports isHeld; onDraw then hides the glow, the charging text and the
	 * locker.
	 */
	private boolean isBusy() {
		return (cameraIcon.isHeld()) || (phoneIcon.isHeld())
				|| (smsIcon.isHeld()) || (homeIcon.isHeld());
	}

	/**
	 * Returns true for every event, so the view keeps receiving the rest of each gesture.
	 */
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			// The ring's current rect decides the mode: inside starts a ring drag and outside
			// starts the light beam.
			if (ringRect.contains(downX, downY)) {
				touchMode = 1;
				dispatchTouch(event);
				pressing = true;
				fadeStartTime = System.currentTimeMillis();
			} else {
				touchMode = 2;
				touchPoint[0] = event.getX();
				touchPoint[1] = event.getY();
			}
			break;

		case MotionEvent.ACTION_MOVE:
			final float dx = event.getX() - downX;
			final float dy = event.getY() - downY;
			switch (touchMode) {
			case 1:
				// The offset is added to ringStartRect rather than the current rect, so the ring
				// sits exactly the drag distance from its rest place.
				ringRect.left = ringStartRect.left + dx;
				ringRect.right = ringStartRect.right + dx;
				ringRect.top = ringStartRect.top + dy;
				ringRect.bottom = ringStartRect.bottom + dy;
				dispatchTouch(event);
				break;
			case 2:
				touchPoint[0] = event.getX();
				touchPoint[1] = event.getY();
				break;
			}
			invalidate();
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			switch (touchMode) {
			case 1:
				// The fade-out and the glide both start now; ringTargetRect records where the ring
				// was let go.
				fadeStartTime = System.currentTimeMillis();
				ringTargetRect = new RectF(ringRect);
				moveStartTime = System.currentTimeMillis();
				dispatchTouch(event);
				break;
			case 2:
				touchPoint[0] = event.getX();
				touchPoint[1] = event.getY();
				break;
			}
			// Cleared after either mode, so touchMode is 0 between gestures.
			touchMode = 0;
			pressing = false;
			invalidate();
		}

		return true;
	}

	private void dispatchTouch(MotionEvent event) {
		cameraIcon.onTouch(event);
		phoneIcon.onTouch(event);
		homeIcon.onTouch(event);
		smsIcon.onTouch(event);
	}

	/**
	 * Restarts the frame loop with the ring at rest, its angle at 120° and the icons reset.
	 */
	@Override
	public final void onResume() {
		paused = false;
		running = true;
		ringAngle = 120.0F;

		ringRect = new RectF(ringStartRect);
		cameraIcon.reset();
		phoneIcon.reset();
		homeIcon.reset();
		smsIcon.reset();

		invalidate();
	}

	/**
	 * Called by IconFlyAnimation when an icon is chosen. The frame loop stops until onResume.
	 */
	final void onIconSelected() {
		paused = true;
	}

	/**
	 * The next onDraw then no longer schedules another frame.
	 */
	@Override
	public final void onPause() {
		running = false;
	}

	/**
	 * Recycles the decoded bitmaps; onDraw must not run afterwards, because it would draw recycled
	 * bitmaps.
	 */
	@Override
	public final void onDestroy() {
		ScreenUtil.recycleBitmap(glowBitmap);
		ScreenUtil.recycleBitmap(lockerBitmap);
		ScreenUtil.recycleBitmap(cameraBitmap);
		ScreenUtil.recycleBitmap(background);
		ScreenUtil.recycleBitmap(cameraInBitmap);
		ScreenUtil.recycleBitmap(smsBitmap);
		ScreenUtil.recycleBitmap(smsInBitmap);
		ScreenUtil.recycleBitmap(homeBitmap);
		ScreenUtil.recycleBitmap(homeInBitmap);
		ScreenUtil.recycleBitmap(phoneBitmap);
		ScreenUtil.recycleBitmap(phoneInBitmap);
		ScreenUtil.recycleBitmap(meteorBitmap);

		ScreenUtil.recycleBitmap(meteorBitmap);
		ScreenUtil.recycleBitmap(lightSpotBitmap);
		ScreenUtil.recycleBitmap(lightBitmap);
	}
}
