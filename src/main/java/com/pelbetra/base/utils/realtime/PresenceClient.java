/*
 * Watches the current community. For each new community id, once getMe succeeds, it moves this
 * client's presence to that community's channel. Each presence event rebuilds the online set from
 * the channel's members, and isOnline reads that set from any thread. enter and update synchronize
 * on the instance around the shared channel field.
 */
package com.pelbetra.base.utils.realtime;

import android.util.Log;

import com.pelbetra.base.models.Community;
import com.pelbetra.base.services.CommunitiesService;
import com.pelbetra.base.services.UsersService;

import io.ably.lib.realtime.Channel;
import io.ably.lib.realtime.Presence;
import io.ably.lib.types.AblyException;
import io.ably.lib.types.PresenceMessage;
import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Who is online: the members present on the current community's channel, which the user enters. */
public class PresenceClient {
  private static final String TAG = "PresenceClient";

  private final CommunitiesService communitiesService;
  private final UsersService usersService;
  private final AblyClient ablyClient;
  /**
   * volatile, and replaced with a new set rather than changed in place, so readers always see a
   * complete set. It stays empty until the first presence event.
   */
  private volatile Set<String> online = Collections.emptySet();
  /**
   * The same listener instance is kept so that enter can unsubscribe it from the old channel.
   */
  private final Presence.PresenceListener listener = message -> update();
  private Channel channel;
  private Disposable disposable;

  public PresenceClient(CommunitiesService communitiesService, UsersService usersService, AblyClient ablyClient) {
    this.communitiesService = communitiesService;
    this.usersService = usersService;
    this.ablyClient = ablyClient;
  }

  public static String channelName(String communityId) {
    return "communities:" + communityId;
  }

  /** Enters each current community (once a user is signed in), leaving the one before. */
  public void listenToCommunityChanges() {
    // Calling again drops the earlier subscription, so only one subscription follows the current
    // community.
    if (disposable != null) disposable.dispose();
    // Comparing by id means the same community emitted again does not enter its channel a second
    // time.
    disposable = communitiesService.getCurrentCommunity()
        .distinctUntilChanged(Community::getId)
        .subscribe(community -> usersService.getMe().subscribe(
            user -> enter(community),
            e -> Log.w(TAG, "Presence needs a signed-in user.", e)));
  }

  public boolean isOnline(String userId) {
    return online.contains(userId);
  }

  private synchronized void enter(Community community) throws AblyException {
    // The old channel's listener is removed before leaving, so its leave event does not rebuild
    // the online set.
    if (channel != null) {
      channel.presence.unsubscribe(listener);
      channel.presence.leave(null, null);
      channel.detach();
    }
    channel = ablyClient.getChannel(channelName(community.getId()));
    channel.presence.subscribe(listener);
    channel.presence.enter(null, null);
  }

  private synchronized void update() {
    Set<String> ids = new HashSet<>();
    try {
      // Members are collected by client id, so a client that is present more than once counts
      // once.
      for (PresenceMessage member : channel.presence.get(false)) ids.add(member.clientId);
    } catch (AblyException e) {
      Log.w(TAG, "Could not read presence.", e);
    }
    // Assigned even after a failed read, which publishes whatever was collected, possibly an empty
    // set.
    online = ids;
  }
}
