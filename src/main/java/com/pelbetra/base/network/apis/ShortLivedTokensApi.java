/*
 * Retrofit endpoint that asks the server for a new short-lived token, sending no body.
 */
package com.pelbetra.base.network.apis;

import com.pelbetra.base.models.ShortLivedToken;

import io.reactivex.Observable;

import retrofit2.http.POST;

public interface ShortLivedTokensApi {
  @POST("short_lived_tokens")
  Observable<ShortLivedToken> create();
}
