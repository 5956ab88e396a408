/*
 * Hosts the panel's contents and sets the toggle button's arrow and the panel's expanded flag
 * whenever its layout changes.
 */
package com.evrotia.goscreenlock.theme.starrysky.getjar.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.evrotia.goscreenlock.theme.starrysky.getjar.R;

/**内嵌在ControlPanel 中的 自定义FrameLayout， 用来计算收缩面板弹出的方向 
  *
  */
final class ToggleFrame extends FrameLayout {
	final ControlPanel panel;

	ToggleFrame(ControlPanel parent, Context context) {
		super(context);
		this.panel = parent;
	}

	@Override
	protected final void onLayout(boolean changed, int left, int top,
			int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed) {
			//根据面板弹出后的高度判断方向（屏幕上下）
			if ((bottom - top) / 2 + top > ScreenConfig.screenHeight) {
				panel.toggleButton
						.setBackgroundResource(R.drawable.button_up_selector);
				panel.expanded = false;
			} else {
				panel.toggleButton
						.setBackgroundResource(R.drawable.button_down_selector);
				panel.expanded = true;
			}
		}
	}

	/**
	 * Consumes every touch, so touches do not reach the views below it.
	 */
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		return true;
	}
}
