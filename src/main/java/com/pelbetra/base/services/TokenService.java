/*
 * Stores access tokens as JSON in Preferences under prefixed keys: one per user id, one per
 * community id and one root client token. getStoredAuthorization chooses among them by the ids
 * Preferences currently holds and turns the first one found into a Bearer header. The root token
 * comes from a blocking client-credentials call the first time and is cached afterwards.
 * getAuthorization passes the configured root credentials through unchanged.
 */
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

/** User tokens by user id and client tokens by community id, kept in Preferences. */
@Singleton
public class TokenService {
  /**
   * Each prefix is joined with an id: user "42" gives the key "token.user.42".
   */
  private static final String USER = "token.user.";
  private static final String CLIENT = "token.client.";
  private static final String ROOT = "token.root";

  private final Preferences preferences;
  private final Config config;
  /**
   * Resolved through a Provider, so AuthApi is looked up when the root token is fetched rather
   * than at construction.
   */
  private final Provider<AuthApi> authApi;
  private final Gson gson = NetworkModule.gson();

  @Inject
  public TokenService(Preferences preferences, Config config, Provider<AuthApi> authApi) {
    this.preferences = preferences;
    this.config = config;
    this.authApi = authApi;
  }

  public String getAuthorization() {
    return config.getRootAuthorization();
  }

  /** The root application's client token: fetched once (the caller waits), then kept. */
  public AccessToken getRootClientAccessToken() {
    AccessToken token = read(ROOT);
    if (token == null) {
      // blockingFirst waits on the calling thread; subscribeOn only moves the request itself onto
      // the IO scheduler.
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
    // A null id returns null instead of reading a key ending in "null".
    return userId == null ? null : read(USER + userId);
  }

  public AccessToken getClientAccessToken(String communityId) {
    return communityId == null ? null : read(CLIENT + communityId);
  }

  /** For requests naming none: the user's token, else the community's, else the root one. */
  public String getStoredAuthorization() {
    AccessToken token = getUserAccessToken(preferences.getUserId());
    if (token == null) token = getClientAccessToken(preferences.getCommunityId());
    // This reads only the cached root token and never fetches one, so it returns null when no
    // token of any kind has been stored.
    if (token == null) token = read(ROOT);
    return token == null ? null : bearer(token);
  }

  public static String bearer(AccessToken token) {
    // An access token "abc" gives "Bearer abc".
    return "Bearer " + token.accessToken;
  }

  private AccessToken read(String key) {
    String json = preferences.getString(key);
    return json == null ? null : gson.fromJson(json, AccessToken.class);
  }
}
