package com.pelbetra.base.views;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.StringRes;

/**
 * The app's short toast for a message from the resources.
 */
public final class HoneyToast {
  private HoneyToast() {}

  public static Toast makeText(Context context, @StringRes int resId) {
    return Toast.makeText(context, resId, Toast.LENGTH_SHORT);
  }
}
