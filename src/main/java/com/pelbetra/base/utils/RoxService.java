package com.pelbetra.base.utils;

import android.app.Application;

import io.rollout.android.Rox;

/**
 * Holds the app's feature flags. Until setup runs there are none, and getFlags() is null.
 */
public class RoxService {
  private static final RoxService INSTANCE = new RoxService();

  private RolloutContainer flags;

  public static RoxService getInstance() {
    return INSTANCE;
  }

  /**
   * Registers the container's flags with the flag service; they stay off until it turns them on.
   */
  public void setup(Application application, RolloutContainer container) {
    Rox.register("", container);
    Rox.setup(application);
    this.flags = container;
  }

  public RolloutContainer getFlags() {
    return flags;
  }

  private RoxService() {
  }
}
