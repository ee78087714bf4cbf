/*
 * Retrofit endpoints for posts: fetch one by id, create one from a free-form parameter map, and
 * stop a post's live stream. Each answers with a Post.
 */
package com.pelbetra.base.network.apis;

import com.pelbetra.base.models.Post;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface PostsApi {
  @GET("posts/{id}")
  Observable<Post> post(@Path("id") String id);

  /**
   * The map is sent as the JSON body as it stands.
   */
  @POST("posts")
  Observable<Post> create(@Body Map<String, Object> params);

  @POST("posts/{id}/live_stream/stop")
  Observable<Post> stopLive(@Path("id") String id);
}
