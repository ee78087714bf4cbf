/*
 * Static text check that treats null the same as an empty string.
 */
package com.pelbetra.base.utils;

public class TextUtils {
  /**
   * True for null or "".
   */
  public static boolean isEmpty(CharSequence text) {
    return text == null || text.length() == 0;
  }

  private TextUtils() {
  }
}
