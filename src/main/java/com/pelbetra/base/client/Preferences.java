/*
 * Wraps the app's private SharedPreferences file for values kept across runs: a device id made on
 * first request, the push token, the current user and community ids, and string entries by key.
 * Writes use apply, which updates the in-memory values at once and saves to disk in the
 * background.
 */
package com.pelbetra.base.client;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** What the app keeps between runs: device id, push token, user, community, services' JSON. */
public class Preferences {
  private static final String NAME = "pelbetra";
  private static final String DEVICE_ID = "device_id";
  private static final String FIREBASE_TOKEN = "firebase_token";
  private static final String USER_ID = "user_id";
  private static final String COMMUNITY_ID = "community_id";

  private final SharedPreferences prefs;

  public Preferences(Context context) {
    this.prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
  }

  /**
   * synchronized so that two threads calling at once cannot each generate and store a different
   * UUID; later calls read the stored one.
   */
  public synchronized String getDeviceId() {
    String id = prefs.getString(DEVICE_ID, null);
    if (id == null) {
      id = UUID.randomUUID().toString();
      prefs.edit().putString(DEVICE_ID, id).apply();
    }
    return id;
  }

  /**
   * Returns null when nothing has been stored under the key.
   */
  public String getFirebaseToken() {
    return prefs.getString(FIREBASE_TOKEN, null);
  }

  public String getUserId() {
    return prefs.getString(USER_ID, null);
  }

  public void setUserId(String userId) {
    prefs.edit().putString(USER_ID, userId).apply();
  }

  public String getCommunityId() {
    return prefs.getString(COMMUNITY_ID, null);
  }

  public void setCommunityId(String communityId) {
    prefs.edit().putString(COMMUNITY_ID, communityId).apply();
  }

  public String getString(String key) {
    return prefs.getString(key, null);
  }

  public void putString(String key, String value) {
    prefs.edit().putString(key, value).apply();
  }
}
