/*
 * Static helpers: converting dp to pixels with the system display density, and hiding the soft
 * keyboard for a view.
 */
package com.pelbetra.base.utils;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class AndroidUtils {
  /**
   * Converts density-independent pixels to pixels with the screen's density.
   */
  public static int dpToPx(int dp) {
    // At density 2.0, 3 dp gives 6 px; at 1.5, 4.5 rounds to 5.
    return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
  }

  public static void hideKeyboard(View view) {
    InputMethodManager imm =
        (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null) {
      // Uses the view's window token and flag 0.
      imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
  }

  /**
   * The private constructor stops the class being instantiated.
   */
  private AndroidUtils() {
  }
}
