/*
 * Shows a dialog telling the user about notification permission and reports through canShow
 * whether it is worth showing, which is only when notifications are disabled for the app. Both
 * constructors run init, so notificationManager is set before canShow reads it.
 */
package com.pelbetra.base.modals;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.pelbetra.base.R;
import com.pelbetra.base.component.AppComponent;
import com.pelbetra.base.utils.Pair;
import com.pelbetra.base.views.HoneyDialogModal;

import io.reactivex.Observable;

public class NotificationsModal extends Modal {
  protected NotificationManagerCompat notificationManager;

  public NotificationsModal(Context context) {
    super(context);
    init();
  }

  public NotificationsModal(Context context, AppComponent component) {
    super(context, component);
    init();
  }

  private void init() {
    notificationManager = NotificationManagerCompat.from(context);
  }

  @Override
  public void show() {
    HoneyDialogModal
        .make(context)
        .withHeaderText(R.string.notification_permission_header)
        .withBodyText(R.string.notification_permission_body)
        .withNegativeOnClick(R.string.notification_permission_button, null)
        .display();
  }

  @Override
  public Observable<Pair<Modal, Boolean>> canShow() {
    // Emits one pair of this modal and a flag, which is true only when notifications are currently
    // turned off; the value is read once, when this method is called.
    return Observable.just(new Pair<>(this, !notificationManager.areNotificationsEnabled()));
  }
}
