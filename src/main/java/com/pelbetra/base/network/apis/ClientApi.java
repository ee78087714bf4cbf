package com.pelbetra.base.network.apis;

import com.pelbetra.base.models.ClientApplication;

import io.reactivex.Flowable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

/**
 * The client application of a community, found by its slug with a client token.
 */
public interface ClientApi {
  @GET("communities/{slug}/client")
  Flowable<ClientApplication> client(@Header("Authorization") String authorization, @Path("slug") String slug);
}
