/*
 * Builds a root frame on the bg drawable and adds four layers from back to front: ChargingView,
 * ThemePreviewView, TimeView and ControlPanel, so ControlPanel draws on top and is offered touches
 * first. dispatch forwards each lifecycle call and each bundle call to every descendant, but not
 * to LayerStack itself. It walks children in index order and visits a group before that group's
 * own children. A child that implements ViewLifecycle gets the matching method; Startable,
 * Refreshable or Releasable applies only to a child without it.
 */
package com.evrotia.goscreenlock.theme.starrysky.getjar.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evrotia.goscreenlock.theme.starrysky.getjar.R;

public final class LayerStack extends FrameLayout implements ViewLifecycle {
	public LayerStack(Context context) {
		super(context);

		setBackgroundResource(R.drawable.bg);

		ChargingView chargingView = new ChargingView(context);
		addView(chargingView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		ThemePreviewView themePreviewView = new ThemePreviewView(context);
		addView(themePreviewView);

		TimeView timeView = new TimeView(context);
		addView(timeView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		ControlPanel controlPanel = new ControlPanel(context);
		addView(controlPanel, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	@Override
	public void onStart() {
		dispatch(this, 1);
	}

	@Override
	public void onResume() {
		dispatch(this, 2);
	}

	@Override
	public void onPause() {
		dispatch(this, 3);
	}

	@Override
	public void onDestroy() {
		dispatch(this, 4);
	}

	/**
	 * Both bundles are kept after delivery, so a later receiveBundle also resends the last
	 * acceptor bundle; passing null clears that bundle and stops its delivery.
	 */
	private Bundle acceptorBundle;
	private Bundle receiverBundle;

	public void acceptBundle(Bundle bundle) {
		this.acceptorBundle = bundle;
		dispatch(this, 6);
	}

	public void receiveBundle(Bundle bundle) {
		this.receiverBundle = bundle;
		dispatch(this, 5);
	}

	private void dispatch(ViewGroup container, int code) {
		for (int i = 0; i < container.getChildCount(); i++) {
			View view = container.getChildAt(i);
			// An exception from a handler is caught per view, and the recursion below sits outside
			// the try, so the rest of the tree, including that view's own children, still gets the
			// call.
			try {
				switch (code) {
				case 1:
					if (view instanceof ViewLifecycle) {
						((ViewLifecycle) view).onStart();
					} else if (view instanceof Startable) {
						((Startable) view).start();
					}
					break;
				case 2:
					if (view instanceof ViewLifecycle) {
						((ViewLifecycle) view).onResume();
					} else if (view instanceof Refreshable) {
						((Refreshable) view).refresh();
					}
					break;
				case 3:
					if (view instanceof ViewLifecycle) {
						((ViewLifecycle) view).onPause();
					} else if (view instanceof Marker) {
					}
					break;
				case 4:
					if (view instanceof ViewLifecycle) {
						((ViewLifecycle) view).onDestroy();
					} else if (view instanceof Releasable) {
						((Releasable) view).release();
					}
					break;
				case 5:
					if (view instanceof BundleReceiver) {
						BundleReceiver receiver = (BundleReceiver) view;
						if (receiverBundle != null) {
							receiver.receiveBundle(receiverBundle);
						}
					}
					// falls through: the acceptor bundle is delivered as well
				case 6:
					if (view instanceof BundleAcceptor) {
						BundleAcceptor acceptor = (BundleAcceptor) view;
						if (acceptorBundle != null) {
							acceptor.acceptBundle(acceptorBundle);
						}
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				// try to deliver to the other
			}
			if (view instanceof ViewGroup) {
				dispatch((ViewGroup) view, code);
			}
		}
	}
}
