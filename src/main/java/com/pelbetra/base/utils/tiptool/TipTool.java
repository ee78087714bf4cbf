/*
 * Keeps three references in final fields, set once by the constructor with no checks, so a null
 * argument is stored as is: the Android context, the preferences and the communities service.
 */
package com.pelbetra.base.utils.tiptool;

import android.content.Context;

import com.pelbetra.base.client.Preferences;
import com.pelbetra.base.services.CommunitiesService;

/**
 * Holds what the in-app tips need; AppModule provides the one instance.
 */
public class TipTool {
  private final Context context;
  private final Preferences preferences;
  private final CommunitiesService communitiesService;

  public TipTool(Context context, Preferences preferences, CommunitiesService communitiesService) {
    this.context = context;
    this.preferences = preferences;
    this.communitiesService = communitiesService;
  }
}
