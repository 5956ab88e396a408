/*
 * Shows and sets the ring volume as a horizontal slider between two icons. The constructor lays
 * out every rect from the screen width and the given height. updateVolume moves the thumb and the
 * progress edge to match the current volume. A touch sets the volume from the finger's x position
 * and then calls updateVolume, which refresh also calls.
 */
package com.evrotia.goscreenlock.theme.starrysky.getjar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;

import com.evrotia.goscreenlock.theme.starrysky.getjar.R;

final class VolumeSlider extends View implements Releasable, Refreshable {
	final ControlPanel panel;
	private AudioManager audioManager;
	private int maxVolume;
	private Bitmap leftIcon;
	private RectF leftIconRect;
	private Bitmap rightIcon;
	private RectF rightIconRect;
	private float trackWidth;
	private Bitmap trackBitmap;
	private RectF trackRect;
	private Bitmap progressBitmap;
	private RectF progressRect;
	private Bitmap thumbBitmap;
	private RectF thumbRect;
	private RectF touchRect;

	/**
	 * Example with screen width 480 and height 100: the track spans x 72 to 408, the left icon 22
	 * to 72 and the right icon 408 to 458. Both icons span y 25 to 75. The thumb is 20 wide and
	 * spans y 40 to 60.
	 */
	public VolumeSlider(ControlPanel parent, Context context, int height) {
		super(context);
		this.panel = parent;
		// All reads and writes here use the ring stream.
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);

		trackWidth = ScreenConfig.screenWidth * 0.7F;

		leftIconRect = new RectF();
		leftIconRect.right = ScreenConfig.screenWidth / 2.0F - trackWidth / 2;
		leftIconRect.left = leftIconRect.right - height / 2;
		leftIconRect.top = height / 4;
		leftIconRect.bottom = leftIconRect.top + height / 2;
		leftIcon = ScreenUtil.decodeRawResource(context, R.drawable.voice_left);

		rightIconRect = new RectF();
		rightIconRect.left = (ScreenConfig.screenWidth / 2.0F + trackWidth / 2);
		rightIconRect.right = (rightIconRect.left + height / 2.0F);
		rightIconRect.top = leftIconRect.top;
		rightIconRect.bottom = leftIconRect.bottom;
		rightIcon = ScreenUtil.decodeRawResource(context, R.drawable.voice_right);

		trackBitmap = ScreenUtil.decodeRawResource(context, R.drawable.progress);
		progressBitmap = ScreenUtil.decodeRawResource(context,
				R.drawable.progress_current);
		trackRect = new RectF();
		trackRect.left = leftIconRect.right;
		trackRect.right = rightIconRect.left;
		trackRect.top = (height / 2.0F - height / 12.0F);
		trackRect.bottom = (height / 2.0F + height / 12.0F);
		progressRect = new RectF(trackRect);

		thumbRect = new RectF();
		thumbRect.left = trackRect.left;
		thumbRect.right = (thumbRect.left + height / 5);
		thumbRect.top = (height / 2.0F - height / 10.0F);
		thumbRect.bottom = (height / 2.0F + height / 10.0F);
		thumbBitmap = ScreenUtil.decodeRawResource(context, R.drawable.point);

		// The touch area has the track's width but half the view's height, so it is taller than
		// the track.
		touchRect = new RectF(trackRect);
		touchRect.top = (height / 2.0F - height / 4.0F);
		touchRect.bottom = (height / 2.0F + height / 4.0F);
	}

	@Override
	public final void refresh() {
		updateVolume();
	}

	/**
	 * The thumb's left edge moves over the track width minus the thumb width. Example: track 72 to
	 * 408, thumb 20, max 7, volume 3: left = 72 + 3/7·316 ≈ 207.4. The progress then ends at the
	 * thumb centre, about 217.4.
	 */
	private void updateVolume() {
		int volume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
		float distribute = trackRect.width() - thumbRect.width();
		float left = trackRect.left + volume / (maxVolume + 0.0F) * distribute;
		float width = thumbRect.width();
		thumbRect.left = left;
		thumbRect.right = (thumbRect.left + width);
		progressRect.right = thumbRect.centerX();
		invalidate();
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawBitmap(leftIcon, null, leftIconRect, null);
		canvas.drawBitmap(rightIcon, null, rightIconRect, null);
		canvas.drawBitmap(trackBitmap, null, trackRect, null);
		canvas.save();
		// The progress bitmap is stretched over the whole track but clipped, so only the part left
		// of the thumb centre shows.
		canvas.clipRect(progressRect);
		canvas.drawBitmap(progressBitmap, null, trackRect, null);
		canvas.restore();
		canvas.drawBitmap(thumbBitmap, null, thumbRect, null);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		boolean res = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A down outside touchRect returns false, so the rest of that gesture is not delivered
			// here. A down inside falls through to the default case, like move and up.
			if (!touchRect.contains(event.getX(), event.getY())) {
				break;
			}

		default:
			// The inverse of updateVolume, truncated and then clamped to 0..maxVolume. Example:
			// step 316/7 ≈ 45.1, so x=200 gives 128/45.1 ≈ 2.8, which becomes volume 2.
			float dis = (trackRect.width() - thumbRect.width()) / (maxVolume + 0.0F);
			int v = (int) ((event.getX() - trackRect.left) / dis);
			if (v < 0) {
				v = 0;
			}
			if (v > maxVolume) {
				v = maxVolume;
			}
			audioManager.setStreamVolume(AudioManager.STREAM_RING, v, 0);
			updateVolume();
			res = true;
			break;
		}
		return res;
	}

	@Override
	public final void release() {
		ScreenUtil.recycleBitmap(leftIcon);

		ScreenUtil.recycleBitmap(rightIcon);

		ScreenUtil.recycleBitmap(trackBitmap);

		ScreenUtil.recycleBitmap(progressBitmap);

		ScreenUtil.recycleBitmap(thumbBitmap);
	}
}
