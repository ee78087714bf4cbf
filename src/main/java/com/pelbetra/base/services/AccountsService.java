package com.pelbetra.base.services;

import com.pelbetra.base.client.Preferences;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Which user is signed in; the id selects the user token that TokenService hands out.
 */
@Singleton
public class AccountsService {
  private final Preferences preferences;

  @Inject
  public AccountsService(Preferences preferences) {
    this.preferences = preferences;
  }

  public void setUserId(String userId) {
    preferences.setUserId(userId);
  }

  public String getUserId() {
    return preferences.getUserId();
  }
}
