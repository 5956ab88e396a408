/*
 * Builds a quick-settings panel anchored to the bottom of the screen. A strip holding five toggle
 * switches and a volume slider sits below a tap area that holds an arrow button, and a tap on
 * either slides the strip into view or back out. The constructor registers two broadcast receivers
 * on the given context: one for every action in SwitchActions.actions and one for the four
 * starrysky_failed_* actions. onDestroy unregisters both. onStart must run before any tap or
 * touch, because it computes gapHeight, handleHeight and totalHeight and builds every child of
 * panelLayout. onPause puts the panel back at its collapsed position.
 */
package com.evrotia.goscreenlock.theme.starrysky.getjar.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evrotia.goscreenlock.theme.starrysky.getjar.R;
import com.evrotia.goscreenlock.theme.starrysky.getjar.switcher.SwitchActions;

public final class ControlPanel extends FrameLayout implements OnClickListener,
		ViewLifecycle {
	/**
	 * Added first, so it draws beneath panelLayout; every onTouchEvent calls its collapse.
	 */
	private SlidePanel slidePanel;
	private FrameLayout panelLayout;
	private LinearLayout contentLayout;
	Button toggleButton;
	private VolumeSlider volumeSlider;
	ToggleSwitch wifiSwitch;
	ToggleSwitch bluetoothSwitch;
	ToggleSwitch voiceSwitch;
	ToggleSwitch dataSwitch;
	ToggleSwitch lightSwitch;
	private BroadcastReceiver switchReceiver;
	private BroadcastReceiver failReceiver;
	/**
	 * These three stay 0 until onStart sets them, and the geometry in onClick, onTouchEvent and
	 * onPause is built from them.
	 */
	private int gapHeight;
	private int handleHeight;
	private int totalHeight;
	/**
	 * True after an odd number of onClick calls; only onClick flips it.
	 */
	boolean expanded = false;

	public ControlPanel(Context context) {
		super(context);
		slidePanel = new SlidePanel(context);
		addView(slidePanel);
		panelLayout = new ToggleFrame(this, context);
		addView(panelLayout);

		IntentFilter intentFilter = new IntentFilter();
		// Each action in SwitchActions.actions is logged with its index through DebugLog and added
		// to one filter, so a single receiver handles them all.
		for (int i = 0, length = SwitchActions.actions.length; i < length; i++) {
			String action = SwitchActions.actions[i];
			DebugLog.log(i + ": " + action);
			intentFilter.addAction(action);
		}
		switchReceiver = new SwitchStateReceiver(this);
		// Registered on the constructor's context; onDestroy unregisters through getContext(),
		// which returns that same context.
		context.registerReceiver(switchReceiver, intentFilter);
		
		//这里用于监听开关错误；
		IntentFilter failFilter = new IntentFilter();
		failFilter.addAction("starrysky_failed_wifi_change");
		failFilter.addAction("starrysky_failed_apn_change");
		failFilter.addAction("starrysky_failed_bluth_change");
		failFilter.addAction("starrysky_failed_ring_change");
		failReceiver = new SwitchFailReceiver(this);
		context.registerReceiver(failReceiver, failFilter);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (expanded) {
			// Collapsed top: only totalHeight - handleHeight - gapHeight, the two button rows,
			// stays on screen. With screenHeight 800, totalHeight 310, handleHeight 200 and
			// gapHeight 30, top is 720 and 80 pixels show.
			int top = ScreenConfig.screenHeight
					- (totalHeight - handleHeight - gapHeight);
			panelLayout.layout(0, top, ScreenConfig.screenWidth, top
					+ totalHeight);
			TranslateAnimation translateAnimation = new TranslateAnimation(
					Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
					Animation.ABSOLUTE, -handleHeight, Animation.ABSOLUTE, 0);
			translateAnimation.setFillAfter(true);
			translateAnimation
					.setInterpolator(new AnticipateOvershootInterpolator(2f));
			translateAnimation.setDuration(500);

			panelLayout.startAnimation(translateAnimation);
		}
		slidePanel.collapse();
		// Returning false leaves the touch unconsumed, so after ACTION_DOWN this view gets no more
		// events of that gesture and the parent offers it to the sibling views underneath.
		return false;
	}

	@Override
	public void onClick(View v) {
		// Both branches use TOP gravity with an explicit topMargin, replacing the BOTTOM params
		// set in onStart.
		FrameLayout.LayoutParams layoutParams = new LayoutParams(
				LayoutParams.FILL_PARENT, totalHeight, Gravity.TOP);
		if (!expanded) {
			// Open position: the top moves handleHeight above the collapsed top, so only the
			// bottom gapHeight stays off screen; with the numbers above, 800 - 310 + 30 = 520.
			int top = ScreenConfig.screenHeight - totalHeight + gapHeight;
			layoutParams.topMargin = top;
			panelLayout.setLayoutParams(layoutParams);

			// Starting handleHeight lower makes the slide begin where the collapsed panel was
			// drawn, so the view does not jump before it overshoots into place.
			TranslateAnimation translateAnimation = new TranslateAnimation(
					Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
					Animation.ABSOLUTE, handleHeight, Animation.ABSOLUTE, 0);
			translateAnimation.setFillAfter(true);
			translateAnimation.setDuration(500);
			translateAnimation
					.setInterpolator(new OvershootInterpolator(2f));
			panelLayout.startAnimation(translateAnimation);
		} else {
			int top = ScreenConfig.screenHeight
					- (totalHeight - handleHeight - gapHeight);
			layoutParams.topMargin = top;
			panelLayout.setLayoutParams(layoutParams);

			// Starts handleHeight higher, at the open position, and settles at the collapsed top
			// with an anticipate-overshoot curve.
			TranslateAnimation translateAnimation = new TranslateAnimation(
					Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
					Animation.ABSOLUTE, -handleHeight, Animation.ABSOLUTE, 0);
			translateAnimation.setFillAfter(true);

			translateAnimation
					.setInterpolator(new AnticipateOvershootInterpolator(2f));
			translateAnimation.setDuration(500);

			panelLayout.startAnimation(translateAnimation);
		}
		expanded = !expanded;
	}

	@Override
	public void onStart() {
		gapHeight = ScreenUtil.scaleWidth(30);
		ScaledSize toggleSize = ScreenUtil.getBitmapSize(getContext());
		handleHeight = toggleSize.height;
		ScaledSize buttonSize = ScreenUtil.getRawResourceSize(getContext(),
				R.drawable.up_up);

		// Example: handleHeight 200, a 40-pixel up_up button and gapHeight 30 give totalHeight 200
		// + 80 + 30 = 310.
		totalHeight = handleHeight + buttonSize.height * 2 + gapHeight;
		FrameLayout.LayoutParams layoutParams = new LayoutParams(
				LayoutParams.FILL_PARENT, totalHeight, Gravity.BOTTOM);
		// The negative bottom margin pushes the handle strip and the gap (handleHeight +
		// gapHeight) below the screen, so only the two button rows show until onClick opens the
		// panel.
		layoutParams.bottomMargin = -handleHeight - gapHeight;
		panelLayout.setLayoutParams(layoutParams);

		// The switch strip is pinned to the bottom of panelLayout; its top handleHeight holds
		// contentLayout and the gapHeight under it stays empty.
		FrameLayout togglePanelLayout = new FrameLayout(getContext());
		togglePanelLayout.setBackgroundResource(R.drawable.bottom_bg);
		FrameLayout.LayoutParams frameLayoutParams = new LayoutParams(
				LayoutParams.FILL_PARENT, handleHeight + gapHeight,
				Gravity.BOTTOM);
		panelLayout.addView(togglePanelLayout, frameLayoutParams);

		contentLayout = new LinearLayout(getContext());
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		LayoutParams contentParams = new LayoutParams(
				LayoutParams.FILL_PARENT, handleHeight, Gravity.TOP);
		contentLayout.setLayoutParams(contentParams);
		togglePanelLayout.addView(contentLayout);

		// The tap area covers the top two button heights. The area and the button both route
		// clicks to onClick, so a tap anywhere there toggles the panel.
		FrameLayout buttonPanelLayout = new FrameLayout(getContext());
		buttonPanelLayout.setOnClickListener(this);
		LayoutParams buttonPanelParams = new LayoutParams(
				LayoutParams.FILL_PARENT, buttonSize.height * 2, Gravity.TOP);
		panelLayout.addView(buttonPanelLayout, buttonPanelParams);

		toggleButton = new Button(getContext());
		toggleButton.setBackgroundResource(R.drawable.button_up_selector);
		toggleButton.setOnClickListener(this);
		buttonPanelLayout.addView(toggleButton);
		LayoutParams toggleButtonParams = new LayoutParams(buttonSize.width,
				buttonSize.height, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		toggleButton.setLayoutParams(toggleButtonParams);

		FrameLayout toggleLayout = new FrameLayout(getContext());
		LinearLayout.LayoutParams toggleLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1f);
		toggleLayout.setLayoutParams(toggleLayoutParams);
		contentLayout.addView(toggleLayout);

		// All five switches are laid out as squares of the wifi_up width.
		int wifiSwitchWidth = ScreenUtil.getRawResourceSize(getContext(),
				R.drawable.wifi_up).width;
		// The width is split into ten slots, and the switches are centred on slots 1, 3, 5, 7 and
		// 9, the middle of each fifth. With width 480, itemWidth is 48, and a 60-pixel icon gives
		// left margins 18, 114, 210, 306 and 402.
		float itemWidth = ScreenConfig.screenWidth / 10f;

		wifiSwitch = new ToggleSwitch(this, getContext(), R.drawable.wifi_up,
				R.drawable.wifi_ing, R.drawable.wifi_down);
		// Ids 1 to 5 follow left-to-right order.
		wifiSwitch.setId(1);
		LayoutParams wifiSwitchParams = new FrameLayout.LayoutParams(
				wifiSwitchWidth, wifiSwitchWidth,
				Gravity.CENTER_VERTICAL | Gravity.LEFT);
		wifiSwitchParams.leftMargin = (int) (1 * itemWidth) - wifiSwitchWidth
				/ 2;
		toggleLayout.addView(wifiSwitch, wifiSwitchParams);

		bluetoothSwitch = new ToggleSwitch(this, getContext(),
				R.drawable.bluetooth_up, R.drawable.bluetooth_ing,
				R.drawable.bluetooth_down);
		bluetoothSwitch.setId(2);
		LayoutParams bluetoothSwitchParams = new FrameLayout.LayoutParams(
				wifiSwitchWidth, wifiSwitchWidth,
				Gravity.CENTER_VERTICAL | Gravity.LEFT);
		bluetoothSwitchParams.leftMargin = (int) (3 * itemWidth)
				- wifiSwitchWidth / 2;
		toggleLayout.addView(bluetoothSwitch, bluetoothSwitchParams);

		voiceSwitch = new ToggleSwitch(this, getContext(), R.drawable.voice_up,
				R.drawable.voice_ing, R.drawable.voice_down);
		voiceSwitch.setId(3);
		LayoutParams voiceSwitchParams = new FrameLayout.LayoutParams(
				wifiSwitchWidth, wifiSwitchWidth,
				Gravity.CENTER_VERTICAL | Gravity.LEFT);
		voiceSwitchParams.leftMargin = (int) (5 * itemWidth) - wifiSwitchWidth
				/ 2;
		toggleLayout.addView(voiceSwitch, voiceSwitchParams);

		dataSwitch = new ToggleSwitch(this, getContext(), R.drawable.data_up,
				R.drawable.data_ing, R.drawable.data_down);
		dataSwitch.setId(4);
		LayoutParams dataSwitchParams = new FrameLayout.LayoutParams(
				wifiSwitchWidth, wifiSwitchWidth, Gravity.CENTER_VERTICAL
						| Gravity.LEFT);
		dataSwitchParams.leftMargin = (int) (7 * itemWidth) - wifiSwitchWidth
				/ 2;
		toggleLayout.addView(dataSwitch, dataSwitchParams);

		lightSwitch = new ToggleSwitch(this, getContext(), R.drawable.light_up,
				R.drawable.light_ing, R.drawable.light_down);
		lightSwitch.setId(5);
		LayoutParams lightSwitchParams = new FrameLayout.LayoutParams(
				wifiSwitchWidth, wifiSwitchWidth, Gravity.CENTER_VERTICAL
						| Gravity.LEFT);
		lightSwitchParams.leftMargin = (int) (9 * itemWidth) - wifiSwitchWidth
				/ 2;
		toggleLayout.addView(lightSwitch, lightSwitchParams);

		// A divider of two scaled pixels separates the two weight-1 rows, which split the rest of
		// contentLayout's handleHeight evenly.
		View dividerView = new View(getContext());
		LinearLayout.LayoutParams dividerViewParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, ScreenUtil.scaleHeight(2));
		dividerView.setLayoutParams(dividerViewParams);
		dividerView.setBackgroundColor(0xff63e7f4);
		contentLayout.addView(dividerView);

		FrameLayout sliderLayout = new FrameLayout(getContext());
		LinearLayout.LayoutParams sliderLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1);
		sliderLayout.setLayoutParams(sliderLayoutParams);
		contentLayout.addView(sliderLayout);

		// The slider is given half of handleHeight, close to the height of its weighted row.
		volumeSlider = new VolumeSlider(this, getContext(), handleHeight / 2);
		sliderLayout.addView(volumeSlider, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}

	@Override
	public void onResume() {
		Intent intent = new Intent(
				"com.evrotia.goscreenlock.theme.starrysky.getjar.switch");
		Bundle bundle = new Bundle();
		bundle.putInt("switch_state", -1);
		intent.putExtras(bundle);
		getContext().sendBroadcast(intent);
	}

	@Override
	public void onPause() {
		// Snaps panelLayout to the collapsed top through layout(), with no animation.
		int top = ScreenConfig.screenHeight
				- (totalHeight - handleHeight - gapHeight);
		panelLayout.layout(0, top, ScreenConfig.screenWidth, top
				+ totalHeight);
	}

	@Override
	public void onDestroy() {
		// Unregistering a receiver that is no longer registered throws IllegalArgumentException,
		// so a second onDestroy fails at this call; LayerStack's dispatch catches the exception.
		getContext().unregisterReceiver(switchReceiver);
		getContext().unregisterReceiver(failReceiver);
	}
}
