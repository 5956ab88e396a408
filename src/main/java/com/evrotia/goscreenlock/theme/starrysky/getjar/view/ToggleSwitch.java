/*
 * An on/off switch image with three looks. A tap shows state 3 and broadcasts the switch action
 * with this view's id, then waits. Either a setState call, such as from SwitchStateReceiver, or
 * ResetSwitchTask after 3 s ends the wait. While waiting (ready false), further taps send nothing.
 */
package com.evrotia.goscreenlock.theme.starrysky.getjar.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;

final class ToggleSwitch extends ImageView implements Releasable {
	private Bitmap idleBitmap;
	private Bitmap pendingBitmap;
	private Bitmap pressedBitmap;
	private int state;
	int imageState;
	final ControlPanel panel;

	boolean ready = true;

	public ToggleSwitch(ControlPanel parent, Context context, int idle,
			int pending, int pressed) {
		super(context);
		this.panel = parent;
		idleBitmap = ScreenUtil.decodeRawResource(context, idle);
		pendingBitmap = ScreenUtil.decodeRawResource(context, pending);
		pressedBitmap = ScreenUtil.decodeRawResource(context, pressed);
		setState(1);
	}

	/**
	 * States are 1 (idleBitmap), 2 (pressedBitmap) and 3 (pendingBitmap). Only 1 and 2 record
	 * imageState. ready is set to true even when s equals the current state, so any setState ends
	 * the wait started by a tap.
	 */
	public final void setState(int s) {
		if (state != s) {
			state = s;
			switch (state) {
			case 1:
				imageState = 1;
				setImageBitmap(idleBitmap);
				break;
			case 2:
				imageState = 2;
				setImageBitmap(pressedBitmap);
				break;
			case 3:
				setImageBitmap(pendingBitmap);
				break;
			}
		}
		ready = true;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// A broadcast is sent only when the finger is lifted while the switch still shows
			// state 2; moving out first sets state 1, so no broadcast is sent.
			if (ready) {
				if (state == 2) {
					setState(3);
					Intent i = new Intent(
							"com.evrotia.goscreenlock.theme.starrysky.getjar.switch");
					Bundle b = new Bundle();
					b.putInt("switch_state", getId());
					i.putExtras(b);
					getContext().sendBroadcast(i);
					ready = false;
					postDelayed(new ResetSwitchTask(this), 3000);
				}

			}
			break;

		case MotionEvent.ACTION_DOWN:
			// imageState keeps the look to restore on timeout. From state 1 it ends as 2 once
			// setState(2) runs. From state 2 setState changes nothing, so it stays 1.
			// ResetSwitchTask then maps 2 back to state 1 and 1 back to state 2.
			if (state == 2) {
				imageState = 1;
			} else {
				if (state == 1) {
					imageState = 2;
				}
			}
			setState(2);
			break;
		case MotionEvent.ACTION_MOVE:
			// Tests the finger against the view's own bounds.
			RectF r = new RectF(0, 0, getWidth(), getHeight());
			if (r.contains(event.getX(), event.getY())) {
				setState(2);
			} else {
				setState(1);
			}
			break;

		default:
			break;
		}

		return true;
	}

	@Override
	public final void release() {
		ScreenUtil.recycleBitmap(idleBitmap);
		ScreenUtil.recycleBitmap(pressedBitmap);
		ScreenUtil.recycleBitmap(pendingBitmap);
	}
}
