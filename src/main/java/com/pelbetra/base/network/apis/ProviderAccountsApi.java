/*
 * Retrofit endpoints that link or unlink a provider account on the signed-in user. Both answer
 * with a User.
 */
package com.pelbetra.base.network.apis;

import com.pelbetra.base.models.User;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ProviderAccountsApi {
  @POST("me/provider_accounts")
  Observable<User> create(@Body Map<String, Object> params);

  /**
   * The provider name becomes the last path segment.
   */
  @DELETE("me/provider_accounts/{provider}")
  Observable<User> delete(@Path("provider") String provider);
}
