package com.pelbetra.base.network.apis;

import com.pelbetra.base.models.Community;

import io.reactivex.Flowable;

import retrofit2.http.GET;
import retrofit2.http.Header;

/**
 * The community that the given token belongs to.
 */
public interface CommunityApi {
  @GET("community")
  Flowable<Community> community(@Header("Authorization") String authorization);
}
