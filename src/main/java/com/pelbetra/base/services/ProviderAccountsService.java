/*
 * Sends link and unlink requests for a provider account and returns the server's answer on the IO
 * scheduler. Nothing is stored here.
 */
package com.pelbetra.base.services;

import com.pelbetra.base.models.User;
import com.pelbetra.base.network.apis.ProviderAccountsApi;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Links and unlinks the signed-in user's Facebook or Twitter account; each emits the user.
 */
public class ProviderAccountsService {
  private final ProviderAccountsApi providerAccountsApi;

  @Inject
  public ProviderAccountsService(ProviderAccountsApi providerAccountsApi) {
    this.providerAccountsApi = providerAccountsApi;
  }

  /**
   * Every key is put even when its value is null, which a HashMap allows.
   */
  public Observable<User> create(String uid, String provider, String accessToken, String accessTokenSecret) {
    Map<String, Object> params = new HashMap<>();
    params.put("uid", uid);
    params.put("provider", provider);
    params.put("access_token", accessToken);
    params.put("access_token_secret", accessTokenSecret);
    return providerAccountsApi.create(params).subscribeOn(Schedulers.io());
  }

  /**
   * Unlinking names only the provider, for the user that the request is authorized as.
   */
  public Observable<User> delete(String provider) {
    return providerAccountsApi.delete(provider).subscribeOn(Schedulers.io());
  }
}
