package com.pelbetra.base.services;

import android.util.Log;

import com.pelbetra.base.client.Preferences;
import com.pelbetra.base.network.apis.UsersApi;

import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Tells the server this device's push token for the signed-in user.
 */
public class PushTokensService {
  private static final String TAG = "PushTokensService";

  private final UsersApi usersApi;
  private final Preferences preferences;

  @Inject
  public PushTokensService(UsersApi usersApi, Preferences preferences) {
    this.usersApi = usersApi;
    this.preferences = preferences;
  }

  /** Sends the token in the background; without a push token there is nothing to send. */
  public void sync() {
    String token = preferences.getFirebaseToken();
    if (token == null) return;

    Map<String, Object> params = new HashMap<>();
    params.put("token", token);
    params.put("device_id", preferences.getDeviceId());
    usersApi.pushToken(params)
        .subscribeOn(Schedulers.io())
        .subscribe(r -> { }, e -> Log.w(TAG, "Could not sync the push token.", e));
  }
}
