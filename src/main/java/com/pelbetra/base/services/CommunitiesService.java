/*
 * Keeps the chosen community as JSON in Preferences under a per-id key and mirrors it in a relay,
 * so subscribers see each switch. The constructor restores the stored current community, which
 * getCurrentCommunity then replays at once. The root community is fetched once with the root
 * client token and afterwards read from storage. Blocking callers fall back to the root community
 * until a current one exists, so they may wait on a network call.
 */
package com.pelbetra.base.services;

import com.google.gson.Gson;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.pelbetra.base.client.Preferences;
import com.pelbetra.base.models.AccessToken;
import com.pelbetra.base.models.ClientApplication;
import com.pelbetra.base.models.Community;
import com.pelbetra.base.module.NetworkModule;
import com.pelbetra.base.network.apis.ClientApi;
import com.pelbetra.base.network.apis.CommunityApi;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;
import javax.inject.Singleton;

/** The root and the current community, kept in Preferences; getCurrentCommunity() follows it. */
@Singleton
public class CommunitiesService {
  /**
   * Prefix joined with a community id: id "7" gives "community.7", the key that addCommunity
   * writes and the constructor reads.
   */
  private static final String COMMUNITY = "community.";
  private static final String ROOT = "community.root";

  private final CommunityApi communityApi;
  private final ClientApi clientApi;
  private final TokenService tokenService;
  private final Preferences preferences;
  private final Gson gson = NetworkModule.gson();
  /**
   * Holds only the latest community and starts empty, so subscribers get nothing until a stored
   * community is restored or addCommunity runs.
   */
  private final BehaviorRelay<Community> current = BehaviorRelay.create();

  @Inject
  public CommunitiesService(CommunityApi communityApi, ClientApi clientApi, TokenService tokenService, Preferences preferences) {
    this.communityApi = communityApi;
    this.clientApi = clientApi;
    this.tokenService = tokenService;
    this.preferences = preferences;

    // When nothing is stored under that key, read returns null and the relay stays empty.
    Community stored = read(COMMUNITY + preferences.getCommunityId());
    if (stored != null) current.accept(stored);
  }

  public Flowable<ClientApplication> getAuthorizationForSlug(AccessToken token, String slug) {
    return clientApi.client(TokenService.bearer(token), slug);
  }

  public Flowable<Community> getCommunityWithAuthorization(AccessToken token) {
    return communityApi.community(TokenService.bearer(token));
  }

  public void addCommunity(Community community) {
    // Storage is written before the relay emits, so a subscriber reacting to the new community
    // already finds it and its id stored.
    preferences.putString(COMMUNITY + community.getId(), gson.toJson(community));
    preferences.setCommunityId(community.getId());
    current.accept(community);
  }

  public Community getRootCommunity() {
    Community root = read(ROOT);
    // The first call waits on the calling thread for the network (subscribeOn only moves the
    // request), and later calls read the stored copy.
    if (root == null) {
      root = communityApi.community(TokenService.bearer(tokenService.getRootClientAccessToken()))
          .subscribeOn(Schedulers.io())
          .blockingFirst();
      preferences.putString(ROOT, gson.toJson(root));
    }
    return root;
  }

  public Community getCurrentCommunityBlocking() {
    Community community = current.getValue();
    // Falling back to the root community neither stores its id nor emits it on the relay.
    return community != null ? community : getRootCommunity();
  }

  public Observable<Community> getCurrentCommunity() {
    return current.hide();
  }

  /**
   * Returns null for a missing key; a Gson parse failure is not caught here.
   */
  private Community read(String key) {
    String json = preferences.getString(key);
    return json == null ? null : gson.fromJson(json, Community.class);
  }
}
