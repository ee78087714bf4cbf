package com.pelbetra.base.network.apis;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;

public interface AbilitiesApi {
  /** The signed-in user's rules, as loose JSON that Ability parses. */
  @GET("abilities")
  Observable<List<Object>> abilities();
}
