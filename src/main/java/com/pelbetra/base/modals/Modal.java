package com.pelbetra.base.modals;

import android.content.Context;

import com.pelbetra.base.component.AppComponent;
import com.pelbetra.base.utils.Pair;

import io.reactivex.Observable;

/**
 * A prompt the app may put in front of the user: canShow tells whether it applies now (paired
 * with the modal), show puts it up.
 */
public abstract class Modal {
  protected final Context context;
  protected final AppComponent component;

  public Modal(Context context) {
    this(context, null);
  }

  public Modal(Context context, AppComponent component) {
    this.context = context;
    this.component = component;
  }

  public abstract void show();

  public abstract Observable<Pair<Modal, Boolean>> canShow();
}
