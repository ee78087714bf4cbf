package com.pelbetra.base.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Builds the app's dialog: a header, a body and one dismissing button.
 */
public class HoneyDialogModal {
  private final AlertDialog.Builder builder;

  private HoneyDialogModal(Context context) {
    builder = new AlertDialog.Builder(context);
  }

  public static HoneyDialogModal make(Context context) {
    return new HoneyDialogModal(context);
  }

  public HoneyDialogModal withHeaderText(int header) {
    builder.setTitle(header);
    return this;
  }

  public HoneyDialogModal withBodyText(int body) {
    builder.setMessage(body);
    return this;
  }

  /**
   * The button closes the dialog; listener, if not null, is told first.
   */
  public HoneyDialogModal withNegativeOnClick(int text, DialogInterface.OnClickListener listener) {
    builder.setNegativeButton(text, listener);
    return this;
  }

  public void display() {
    builder.show();
  }
}
