/*
 * Lazily creates one AblyRealtime on the first getRealtime or getChannel call and keeps it until
 * close. The SDK gets its tokens through authCallback, which asks ChatService whenever one is
 * needed and refuses while TokenService has no stored authorization. Connection changes feed the
 * connected relay. close drops the instance and sets the relay to false, so the next getRealtime
 * builds a new instance.
 */
package com.pelbetra.base.utils.realtime;

import android.util.Log;

import com.jakewharton.rxrelay2.BehaviorRelay;
import com.pelbetra.base.client.Config;
import com.pelbetra.base.client.Preferences;
import com.pelbetra.base.services.ChatService;
import com.pelbetra.base.services.TokenService;

import io.ably.lib.realtime.AblyRealtime;
import io.ably.lib.realtime.Channel;
import io.ably.lib.realtime.ConnectionState;
import io.ably.lib.types.AblyException;
import io.ably.lib.types.ClientOptions;
import io.ably.lib.types.ErrorInfo;
import io.ably.lib.types.ProxyOptions;
import io.reactivex.Observable;

/**
 * The app's realtime connection (Ably SDK), signed in with ChatService's token, at Config's host
 * and port; that address is also the SDK's proxy, so nothing it sends goes elsewhere.
 */
public class AblyClient {
  private static final String TAG = "AblyClient";

  private final ChatService chatService;
  private final Config config;
  private final TokenService tokenService;
  private final Preferences preferences;
  /**
   * Starts false and is true only while the connection state is connected.
   */
  private final BehaviorRelay<Boolean> connected = BehaviorRelay.createDefault(false);
  private AblyRealtime realtime;

  public AblyClient(ChatService chatService, Config config, TokenService tokenService, Preferences preferences) {
    this.chatService = chatService;
    this.config = config;
    this.tokenService = tokenService;
    this.preferences = preferences;
  }

  public synchronized AblyRealtime getRealtime() {
    if (realtime == null) {
      try {
        ClientOptions options = new ClientOptions();
        // The client id is read once, when the instance is built; a different user id takes effect
        // only after close and a new instance.
        options.clientId = getClientId();
        // Runs when the SDK needs a token and blocks on ChatService's request. With no stored
        // authorization it throws an Ably error with status 401 instead of asking the server.
        options.authCallback = params -> {
          if (tokenService.getStoredAuthorization() == null) {
            throw AblyException.fromErrorInfo(new ErrorInfo("Not signed in", 401, 40140));
          }
          // Only the "token" entry of the answer is handed to the SDK.
          return chatService.getRealtimeToken().get("token");
        };
        options.tls = false;
        options.useBinaryProtocol = false;
        options.realtimeHost = config.getRealtimeHost();
        options.restHost = config.getRealtimeHost();
        options.port = config.getRealtimePort();
        // An empty array leaves no fallback host to try.
        options.fallbackHosts = new String[0];
        options.proxy = new ProxyOptions();
        options.proxy.host = config.getRealtimeHost();
        options.proxy.port = config.getRealtimePort();
        realtime = new AblyRealtime(options);
        // Every state other than connected, such as connecting or disconnected, is published as
        // false.
        realtime.connection.on(change -> {
          Log.d(TAG, "connection " + change.current);
          connected.accept(change.current == ConnectionState.connected);
        });
      } catch (AblyException e) {
        // The checked AblyException is rethrown unchecked, so callers of getRealtime need no
        // throws clause.
        throw new IllegalStateException(e);
      }
    }
    return realtime;
  }

  public Channel getChannel(String name) {
    return getRealtime().channels.get(name);
  }

  public String getClientId() {
    return preferences.getUserId();
  }

  public Observable<Boolean> getConnectionState() {
    return connected.distinctUntilChanged();
  }

  public synchronized void close() {
    if (realtime != null) {
      realtime.close();
      // Nulled so that the next getRealtime builds a fresh instance.
      realtime = null;
      connected.accept(false);
    }
  }
}
