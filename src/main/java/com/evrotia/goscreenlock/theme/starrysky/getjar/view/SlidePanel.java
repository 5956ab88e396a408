/*
 * Drop-down panel hanging from the top of the screen. When closed it sits mostly above the screen
 * with only a toggle strip showing, and when opened it slides down to reveal a WeatherPanel. start
 * computes the two top positions and builds the children, and must run before a click or collapse.
 * A click moves the panel with layout() and plays a translate animation from the old position;
 * onLayout then derives opened and the button art from where the panel ended up.
 */
package com.evrotia.goscreenlock.theme.starrysky.getjar.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;

import com.evrotia.goscreenlock.theme.starrysky.getjar.R;

public final class SlidePanel extends FrameLayout implements OnClickListener, Startable {

	
	private int openTop;
	private int closedTop;
	private int panelHeight;
	/**
	 * Equals openTop minus closedTop, the distance each animation covers.
	 */
	private int slideDistance;
	private Button toggleButton;
	/**
	 * Set only by onLayout from the panel's position, never by the click handlers.
	 */
	private boolean opened = false;

  /**
   * Loaded once here and reused by WeatherPanel's text views.
   */
  Typeface	infoTypeface;
	
	public SlidePanel(Context context) {
		super(context);
		
		infoTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/info.ttf");
	}


	@Override
	public final void start() {

		panelHeight = (int) (ScreenConfig.screenHeight * 0.45);
        int openHeight = (int) (ScreenConfig.screenHeight * 0.4);
        ScaledSize toggleSize = ScreenUtil.getRawResourceSize(getContext(), R.drawable.up_up);
        // With a 1280-pixel screen and a 40-pixel toggle image: panelHeight 576, openHeight 512,
        // closedTop 80 - 576 = -496 and openTop -64. Closed therefore shows just the 80-pixel
        // toggle strip, and open shows 512 pixels.
        closedTop = toggleSize.height * 2 - panelHeight;
        openTop = openHeight - panelHeight;
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, panelHeight, Gravity.TOP);

        // opened is false on the first call, so the panel starts closed.
        if (opened) {
            lp.topMargin = openTop;
        }else {
            lp.topMargin = closedTop;
        }

		this.setLayoutParams(lp);

		// openHeight minus the strip height equals openTop minus closedTop; with the numbers above
		// it is 432.
		slideDistance = openHeight - toggleSize.height * 2;

		// The body fills the panel above the toggle strip, and the WeatherPanel sits at its bottom
		// with height slideDistance, which is exactly the part that slides into view.
		FrameLayout panelBody = new FrameLayout(getContext());
		this.addView(panelBody, new LayoutParams(LayoutParams.MATCH_PARENT, panelHeight
            - toggleSize.height * 2, Gravity.TOP));
		panelBody.setBackgroundResource(R.drawable.top_bg);

		WeatherPanel weatherPanel = new WeatherPanel(this, getContext(), slideDistance);
		panelBody.addView(weatherPanel, new LayoutParams(LayoutParams.MATCH_PARENT, slideDistance,
				Gravity.BOTTOM));

    FrameLayout toggleContainer = new FrameLayout(getContext());
    this.addView(toggleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, toggleSize.height * 2,
            Gravity.BOTTOM));
    // Both the strip and the button inside it toggle the panel, so a tap anywhere on the strip
    // works.
    toggleContainer.setOnClickListener(this);

    toggleButton = new Button(getContext());
    toggleButton.setOnClickListener(this);
    toggleContainer.addView(toggleButton, new LayoutParams(toggleSize.width, toggleSize.height,
            Gravity.TOP | Gravity.CENTER_HORIZONTAL));

	}


	@Override
	public void onClick(View view) {

		if (!opened) {

			// layout() jumps the panel to the open bounds at once; the animation then starts
			// slideDistance higher, where the closed panel was, and eases down to 0. setFillAfter
			// holds the end state, which is the new position.
			this.layout(0, openTop, ScreenConfig.screenWidth, openTop + panelHeight);

      TranslateAnimation animTranslate = new TranslateAnimation(0, 0, -slideDistance, 0);
      animTranslate.setFillAfter(true);
      animTranslate.setDuration(500);
      animTranslate.setInterpolator(new OvershootInterpolator(2.0f));
			this.startAnimation(animTranslate);

		} else {

			// Mirror of the open branch: jump up to closedTop, then animate from slideDistance
			// below back to 0.
			this.layout(0, closedTop, ScreenConfig.screenWidth, closedTop + panelHeight);

      TranslateAnimation animTranslate = new TranslateAnimation(0, 0, slideDistance, 0);
      animTranslate.setFillAfter(true);
      animTranslate.setDuration(500);
      animTranslate.setInterpolator(new AnticipateOvershootInterpolator(2.0f));
			this.startAnimation(animTranslate);

		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		// The state follows the position: the panel counts as closed when its vertical middle is
		// above the screen top. toggleButton is null until start runs, and the catch absorbs
		// any layout pass before then.
		if (changed) {
			try {
				// Closed with t -496 and b 80 gives 288 - 496 = -208, so closed; open with t -64
				// and b 512 gives 224, so opened.
				int top = (b - t) / 2;
				if (t + top < 0) {
					toggleButton.setBackgroundResource(R.drawable.button_down_selector);
					opened = false;
				} else {
					toggleButton.setBackgroundResource(R.drawable.button_up_selector);
					opened = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Does nothing when already closed; otherwise runs the same move and animation as a click on
	 * an open panel.
	 */
	public void collapse() {
		if (opened) {

	            this.layout(0, closedTop, ScreenConfig.screenWidth, closedTop + panelHeight);

	      TranslateAnimation animTranslate = new TranslateAnimation(0, 0, slideDistance, 0);
	      animTranslate.setFillAfter(true);
	      animTranslate.setDuration(500);
	      animTranslate.setInterpolator(new AnticipateOvershootInterpolator(2.0f));
	            this.startAnimation(animTranslate);

		}
	}

}
