package com.pelbetra.base.utils;

import android.graphics.Color;

public class ColorUtils {
  /**
   * Scales the colour's brightness by factor (0.5 halves it), keeping hue, saturation and alpha.
   */
  public static int darkenColor(int color, float factor) {
    float[] hsv = new float[3];
    Color.colorToHSV(color, hsv);
    hsv[2] *= factor;
    return Color.HSVToColor(Color.alpha(color), hsv);
  }

  private ColorUtils() {
  }
}
