/*
 * Vertical LinearLayout that, after any layout pass in which its bounds change, moves its owner
 * WeatherPanel's location icon to the same top position.
 */
package com.evrotia.goscreenlock.theme.starrysky.getjar.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

final class OffsetLayout extends LinearLayout {

  final WeatherPanel owner;

  OffsetLayout(WeatherPanel panel, Context context) {
    super(context);
    this.owner = panel;
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
	  
	  super.onLayout(changed, l, t, r, b);
	  
    if (changed) {
      // keep the location icon aligned with the top of this layout
      FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) owner.locationIcon.getLayoutParams();
      // Both views sit in the same FrameLayout, so this replaces the icon's starting margin with
      // this layout's own top.
      lp.topMargin = t;
      owner.locationIcon.setLayoutParams(lp);
    }
  }
  
}
