/*
 * Follows one chat at a time. listenToChanges binds the listeners to that chat's realtime channel
 * and records the chat, which create, paginate and report need; they throw until it has run.
 * Incoming channel messages become CREATE, UPDATE or DESTROY actions on the changes relay, and
 * each presence event recounts the members into presenceCount. listenToChanges, disconnect and
 * countPresence synchronize on the instance, so the channel field they share is swapped and read
 * under one lock.
 */
package com.pelbetra.base.services;

import android.util.Log;

import com.google.gson.Gson;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.jakewharton.rxrelay2.PublishRelay;
import com.pelbetra.base.models.Chat;
import com.pelbetra.base.models.ChatMessage;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.module.NetworkModule;
import com.pelbetra.base.network.apis.ChatsApi;
import com.pelbetra.base.rx.Action;
import com.pelbetra.base.utils.realtime.AblyClient;

import io.ably.lib.realtime.Channel;
import io.ably.lib.realtime.ChannelBase;
import io.ably.lib.realtime.Presence;
import io.ably.lib.types.AblyException;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * A live post's chat: messages go through the server, which announces each one ("create",
 * "update", "destroy") on the chat's realtime channel; listenToChanges follows it and enters its
 * presence (the viewer count).
 */
public class LiveChatService {
  private static final String TAG = "LiveChatService";

  private final ChatsApi chatsApi;
  private final AblyClient ablyClient;
  private final Gson gson = NetworkModule.gson();
  /**
   * Keeps no history, so a subscriber sees only the changes that arrive after it subscribes.
   */
  private final PublishRelay<Action<ChatMessage>> changes = PublishRelay.create();
  /**
   * Starts at 0 and goes back to 0 on each disconnect; the relay replays its latest value to new
   * subscribers.
   */
  private final BehaviorRelay<Integer> presenceCount = BehaviorRelay.createDefault(0);
  /**
   * Both listeners are held in fields so that disconnect unsubscribes the same instances that
   * listenToChanges subscribed.
   */
  private final ChannelBase.MessageListener messageListener = this::onMessage;
  private final Presence.PresenceListener presenceListener = message -> countPresence();
  private Chat chat;
  private Channel channel;

  @Inject
  public LiveChatService(ChatsApi chatsApi, AblyClient ablyClient) {
    this.chatsApi = chatsApi;
    this.ablyClient = ablyClient;
  }

  public static String channelName(String chatId) {
    return "chats:" + chatId;
  }

  public Observable<Chat> getChat(Post post) {
    return chatsApi.chatForPost(post.id).subscribeOn(Schedulers.io());
  }

  /** Follows the chat's messages and enters its presence; replaces the chat followed before. */
  public synchronized void listenToChanges(Chat chat) {
    // The previous channel is left first, so only one channel carries these listeners, and the
    // count is reset to 0 before the new channel counts.
    disconnect();
    // The chat is set before the try, so requests still work when subscribing to the channel
    // fails.
    this.chat = chat;
    try {
      channel = ablyClient.getChannel(channelName(chat.id));
      channel.subscribe(messageListener);
      channel.presence.subscribe(presenceListener);
      channel.presence.enter(null, null);
    } catch (AblyException e) {
      Log.e(TAG, "Could not listen to the chat.", e);
    }
  }

  public Observable<Action<ChatMessage>> getChanges() {
    return changes.hide();
  }

  /** How many clients are in the chat (its presence), now and on each change. */
  public Observable<Integer> getPresenceCount() {
    // Repeated counts are dropped: 3, 3, 4 emits 3 and then 4.
    return presenceCount.distinctUntilChanged();
  }

  public Observable<Boolean> getConnectionState() {
    return ablyClient.getConnectionState();
  }

  public Observable<ChatMessage> create(String body) {
    return chatsApi.create(requireChat().id, Collections.singletonMap("body", body)).subscribeOn(Schedulers.io());
  }

  /** The page older than the message with this id; the newest page for null. */
  public Observable<List<ChatMessage>> paginate(String paginationId) {
    return chatsApi.messages(requireChat().id, paginationId).subscribeOn(Schedulers.io());
  }

  public Observable<ChatMessage> report(ChatMessage message) {
    return chatsApi.report(requireChat().id, message.id).subscribeOn(Schedulers.io());
  }

  public synchronized void disconnect() {
    if (channel != null) {
      // The listeners are removed before leaving, so this client's own leave cannot start a
      // recount on a channel that is being dropped.
      channel.unsubscribe(messageListener);
      channel.presence.unsubscribe(presenceListener);
      try {
        channel.presence.leave(null, null);
        channel.detach();
      } catch (AblyException e) {
        Log.w(TAG, "Could not leave the chat.", e);
      }
      // Cleared even when leaving failed, so the next listenToChanges starts without an old
      // channel.
      channel = null;
      presenceCount.accept(0);
    }
  }

  private Chat requireChat() {
    if (chat == null) throw new IllegalStateException("No chat: call listenToChanges first.");
    return chat;
  }

  private void onMessage(io.ably.lib.types.Message message) {
    Action.Key key;
    // String.valueOf turns a null name into "null", which reaches the default branch and is
    // ignored; a switch on a null string would throw instead.
    switch (String.valueOf(message.name)) {
      case "create": key = Action.Key.CREATE; break;
      case "update": key = Action.Key.UPDATE; break;
      case "destroy": key = Action.Key.DESTROY; break;
      default: return;
    }
    // The payload is turned into text and parsed as a ChatMessage JSON object.
    changes.accept(new Action<>(key, gson.fromJson(String.valueOf(message.data), ChatMessage.class)));
  }

  private synchronized void countPresence() {
    // A presence callback that arrives after disconnect finds no channel and changes nothing.
    if (channel == null) return;
    try {
      // With false, the call does not wait for a presence sync, so the count covers the members
      // known at this moment.
      presenceCount.accept(channel.presence.get(false).length);
    } catch (AblyException e) {
      Log.w(TAG, "Could not count the chat's presence.", e);
    }
  }
}
