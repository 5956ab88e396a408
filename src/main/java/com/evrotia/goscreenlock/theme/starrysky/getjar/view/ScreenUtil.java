/*
 * Scales design sizes drawn for a 720 by 1280 screen to the device size held in ScreenConfig, and
 * reads or decodes raw image resources. scaleWidth and scaleHeight multiply by a cached ratio,
 * while the two size methods read only an image's bounds and stretch them by the screen ratio.
 */
package com.evrotia.goscreenlock.theme.starrysky.getjar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;

import com.evrotia.goscreenlock.theme.starrysky.getjar.R;

import java.io.IOException;
import java.io.InputStream;

public final class ScreenUtil {

  /**
   * Zero means not yet computed; once set, a ratio is kept even if ScreenConfig's size changes
   * later.
   */
  public static float heightScale = 0;
  public static float widthScale = 0;

	public static int scaleHeight(int value) {
		if (heightScale == 0) {
			heightScale = ScreenConfig.screenHeight / 1280f;
		}

		// For a 1920-pixel-high screen the ratio is 1.5, so scaleHeight(80) returns 120.
		return Math.round(value * heightScale);
	}

	public static int scaleWidth(int value) {
		if (widthScale == 0) {
			widthScale = ScreenConfig.screenWidth / 720f;
		}

		return Math.round(value * widthScale);
	}

  public static ScaledSize getBitmapSize(Context context) {

      Options opts = new Options();
      // Only bounds are decoded, so no pixel memory is allocated and outWidth and outHeight carry
      // the image size.
      opts.inJustDecodeBounds = true;

      InputStream is = context.getResources().openRawResource(R.drawable.bottom_bg);
      BitmapFactory.decodeStream(is, null, opts);
      try {
        is.close();
      } catch (IOException e) {
        e.printStackTrace();
      }

      float widthRatio = 720f / ScreenConfig.screenWidth;
      float heightRatio = 1280f / ScreenConfig.screenHeight;

      // Width and height are scaled separately, so the image stretches to the screen shape: a 720
      // by 200 image on a 1080 by 1920 screen becomes 1080 by 300.
      return new ScaledSize(opts.outWidth / widthRatio, opts.outHeight / heightRatio);
  }

  public static ScaledSize getRawResourceSize(Context context, int id) {

    Options opts = new Options();
    opts.inJustDecodeBounds = true;

    InputStream is = context.getResources().openRawResource(id);
    BitmapFactory.decodeStream(is, null, opts);
    try {
      is.close();
    } catch (IOException e) {
      e.printStackTrace();
    }

    // both sides use the width ratio so the image keeps its aspect
    float widthRatio = 720f / ScreenConfig.screenWidth;

    // On a 480-wide screen the ratio is 1.5, so a 90 by 60 image becomes 60 by 40.
    return new ScaledSize(opts.outWidth / widthRatio, opts.outHeight / widthRatio);
  }

  public static Bitmap decodeRawResource(Context context, int id) {
    InputStream is = null;
    Bitmap bitmap = null;
    Options opts = new Options();
    opts.inPreferredConfig = Config.ARGB_8888;
    // These flags let older Android versions drop and re-decode the pixel memory; newer versions
    // ignore them.
    opts.inPurgeable = true;
    opts.inInputShareable = true;
    is = context.getResources().openRawResource(id);
    try {
      // BitmapFactory returns null when the stream cannot be decoded; the finally block closes the
      // stream even if decoding throws.
      bitmap = BitmapFactory.decodeStream(is, null, opts);

    } finally {
      try {
        is.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return bitmap;
  }

  /**
   * Null is accepted; a recycled bitmap must not be drawn again.
   */
  public static void recycleBitmap(Bitmap bitmap) {
	if (bitmap != null) {
		bitmap.recycle();
	}
  }

}
