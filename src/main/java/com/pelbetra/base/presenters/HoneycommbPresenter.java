package com.pelbetra.base.presenters;

/**
 * A presenter bound to one view between onViewAttached and onViewDestroyed.
 */
public interface HoneycommbPresenter<V> {
  void onViewAttached(V view);

  void onViewDestroyed();
}
