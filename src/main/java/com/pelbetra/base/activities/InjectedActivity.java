package com.pelbetra.base.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pelbetra.base.app.BasePotatoApplication;
import com.pelbetra.base.component.ViewComponent;
import com.pelbetra.base.presenters.HoneycommbPresenter;

import java.lang.reflect.InvocationTargetException;

import javax.inject.Inject;

/**
 * An activity whose presenter comes from the graph. onCreate injects it through ViewComponent's
 * inject method for the activity's own class; a screen may inject again itself, and gets the same
 * presenter since its view component is kept. The presenter is let go in onDestroy.
 */
public abstract class InjectedActivity<P> extends AppCompatActivity {
  @Inject protected P presenter;

  private ViewComponent viewComponent;

  public ViewComponent getViewComponent() {
    if (viewComponent == null) {
      viewComponent = ((BasePotatoApplication) getApplication())
          .getAppComponent()
          .viewComponentBuilder()
          .build();
    }
    return viewComponent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    inject();
  }

  @Override
  protected void onDestroy() {
    if (presenter instanceof HoneycommbPresenter) {
      ((HoneycommbPresenter<?>) presenter).onViewDestroyed();
    }
    super.onDestroy();
  }

  /**
   * Dagger picks inject(X) by static type, and a call from here would have type InjectedActivity;
   * so the method taking exactly this activity's class is looked up. A class that ViewComponent
   * does not name is left as it is.
   */
  private void inject() {
    try {
      ViewComponent.class.getMethod("inject", getClass()).invoke(getViewComponent(), this);
    } catch (NoSuchMethodException e) {
      // Not in ViewComponent: nothing to inject here.
    } catch (IllegalAccessException | InvocationTargetException e) {
      throw new IllegalStateException("Could not inject " + getClass().getName(), e);
    }
  }
}
