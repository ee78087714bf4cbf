package com.pelbetra.base.presenters;

import com.pelbetra.base.services.AnalyticsService;
import com.pelbetra.base.services.PermissionsService;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import javax.inject.Inject;

/**
 * Keeps the attached view and the presenter's subscriptions; onViewDestroyed disposes them.
 */
public abstract class BasePresenter<V> implements HoneycommbPresenter<V> {
  protected V view;

  // The committed factories hand on member injection in this order: permissions, then analytics.
  @Inject protected PermissionsService permissionsService;
  @Inject protected AnalyticsService analyticsService;

  private final CompositeDisposable disposables = new CompositeDisposable();

  @Override
  public void onViewAttached(V view) {
    this.view = view;
  }

  @Override
  public void onViewDestroyed() {
    disposables.clear();
  }

  protected void addDisposable(Disposable disposable) {
    disposables.add(disposable);
  }

  protected void logEvent(String name, Map<String, Object> params) {
    analyticsService.logEvent(name, params);
  }
}
