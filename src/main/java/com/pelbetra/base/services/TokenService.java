package com.pelbetra.base.services;

import com.google.gson.Gson;
import com.pelbetra.base.client.Config;
import com.pelbetra.base.client.Preferences;
import com.pelbetra.base.models.AccessToken;
import com.pelbetra.base.module.NetworkModule;
import com.pelbetra.base.network.apis.AuthApi;

import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

/**
 * Keeps the tokens: one user token per user id and one client token per community id, in
 * Preferences. The network module asks it for the authorization that every request carries.
 */
@Singleton
public class TokenService {
  private static final String USER = "token.user.";
  private static final String CLIENT = "token.client.";
  private static final String ROOT = "token.root";
  private static final String AUTHORIZATION = "authorization.";

  private final Preferences preferences;
  private final Config config;
  private final Provider<AuthApi> authApi;
  private final Gson gson = NetworkModule.gson();

  @Inject
  public TokenService(Preferences preferences, Config config, Provider<AuthApi> authApi) {
    this.preferences = preferences;
    this.config = config;
    this.authApi = authApi;
  }

  /** The client application's authorization: the current community's, else the root one. */
  public String getAuthorization() {
    String communityId = preferences.getCommunityId();
    String stored = communityId == null ? null : preferences.getString(AUTHORIZATION + communityId);
    return stored != null ? stored : config.getRootAuthorization();
  }

  public void addAuthorization(String communityId, String authorization) {
    preferences.putString(AUTHORIZATION + communityId, authorization);
  }

  /**
   * The root application's client token. Fetched once (off the calling thread, which waits) and
   * then kept.
   */
  public AccessToken getRootClientAccessToken() {
    AccessToken token = read(ROOT);
    if (token == null) {
      token = authApi.get().clientCredentials(config.getRootAuthorization(), "client_credentials")
          .subscribeOn(Schedulers.io())
          .blockingFirst();
      preferences.putString(ROOT, gson.toJson(token));
    }
    return token;
  }

  public void addUserAccessToken(String userId, AccessToken token) {
    preferences.putString(USER + userId, gson.toJson(token));
  }

  public void addClientAccessToken(String communityId, AccessToken token) {
    preferences.putString(CLIENT + communityId, gson.toJson(token));
  }

  public AccessToken getUserAccessToken(String userId) {
    return userId == null ? null : read(USER + userId);
  }

  public AccessToken getClientAccessToken(String communityId) {
    return communityId == null ? null : read(CLIENT + communityId);
  }

  /**
   * What a request carries when it names no authorization itself: the signed-in user's token,
   * else the current community's client token, else the root client token if one is kept.
   */
  public String getStoredAuthorization() {
    AccessToken token = getUserAccessToken(preferences.getUserId());
    if (token == null) token = getClientAccessToken(preferences.getCommunityId());
    if (token == null) token = read(ROOT);
    return token == null ? null : bearer(token);
  }

  public static String bearer(AccessToken token) {
    return "Bearer " + token.accessToken;
  }

  private AccessToken read(String key) {
    String json = preferences.getString(key);
    return json == null ? null : gson.fromJson(json, AccessToken.class);
  }
}
