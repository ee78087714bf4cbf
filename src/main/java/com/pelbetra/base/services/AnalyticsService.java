package com.pelbetra.base.services;

import android.util.Log;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Where presenters log their events. No analytics backend is part of this build: events go to the
 * log.
 */
@Singleton
public class AnalyticsService {
  private static final String TAG = "AnalyticsService";

  @Inject
  public AnalyticsService() {
  }

  public void logEvent(String name, Map<String, Object> params) {
    Log.i(TAG, name + " " + params);
  }
}
