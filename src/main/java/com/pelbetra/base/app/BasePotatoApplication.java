package com.pelbetra.base.app;

import android.app.Application;

import com.pelbetra.base.component.AppComponent;

/**
 * The application as the rest of the app sees it: the holder of the dependency graph.
 */
public class BasePotatoApplication extends Application {
  protected AppComponent appComponent;

  public AppComponent getAppComponent() {
    return appComponent;
  }
}
