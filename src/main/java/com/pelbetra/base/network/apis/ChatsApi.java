package com.pelbetra.base.network.apis;

import com.pelbetra.base.models.Chat;
import com.pelbetra.base.models.ChatMessage;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ChatsApi {
  /** The chat of a (live) post. */
  @GET("posts/{id}/chat")
  Observable<Chat> chatForPost(@Path("id") String postId);

  /** A page of messages, newest first; before is the id of the oldest message already shown. */
  @GET("chats/{id}/messages")
  Observable<List<ChatMessage>> messages(@Path("id") String chatId, @Query("before") String before);

  @POST("chats/{id}/messages")
  Observable<ChatMessage> create(@Path("id") String chatId, @Body Map<String, Object> params);

  @POST("chats/{id}/messages/{messageId}/reports")
  Observable<ChatMessage> report(@Path("id") String chatId, @Path("messageId") String messageId);

  /** A token for the realtime service: {"token": ..., "client_id": ...}. */
  @POST("realtime/tokens")
  Observable<Map<String, String>> realtimeToken();
}
