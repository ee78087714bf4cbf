package com.pelbetra.base.services;

import com.pelbetra.base.network.apis.ChatsApi;

import java.util.Map;

import javax.inject.Inject;

/**
 * Asks the server for the realtime token that AblyClient connects with.
 */
public class ChatService {
  private final ChatsApi chatsApi;

  @Inject
  public ChatService(ChatsApi chatsApi) {
    this.chatsApi = chatsApi;
  }

  /** {"token": ..., "client_id": ...} for the signed-in user. Waits for the answer. */
  public Map<String, String> getRealtimeToken() {
    return chatsApi.realtimeToken().blockingFirst();
  }
}
