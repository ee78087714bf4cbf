/*
 * Retrofit endpoints for the signed-in user, password resets, data export, push tokens and user
 * search. Two overloads of me read the same path: one sends no explicit header and answers as an
 * Observable, the other takes an Authorization value and answers as a Flowable. Reset, export and
 * push-token calls answer with untyped maps.
 */
package com.pelbetra.base.network.apis;

import com.pelbetra.base.models.User;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UsersApi {
  @GET("me")
  Observable<User> me();

  /** The user of the given token, whatever token is stored. */
  @GET("me")
  Flowable<User> me(@Header("Authorization") String authorization);

  @PATCH("me")
  Observable<User> update(@Body Map<String, Object> params);

  @POST("passwords")
  Observable<Map<String, Object>> resetPassword(@Body Map<String, Object> params);

  @POST("me/exports")
  Observable<Map<String, Object>> exportData();

  @POST("me/push_tokens")
  Observable<Map<String, Object>> pushToken(@Body Map<String, Object> params);

  /**
   * The query goes out as the q parameter, so "ann" becomes users?q=ann.
   */
  @GET("users")
  Observable<List<User>> search(@Query("q") String query);
}
