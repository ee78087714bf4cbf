package com.pelbetra.base.services;

import com.pelbetra.base.models.Post;
import com.pelbetra.base.network.apis.PostsApi;
import com.pelbetra.base.rx.Action;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Posts and live posts. A post that changes on the server is also handed to Post.stream.
 */
public class PostsService {
  private final PostsApi postsApi;

  @Inject
  public PostsService(PostsApi postsApi) {
    this.postsApi = postsApi;
  }

  public Observable<Post> post(String id) {
    return postsApi.post(id).subscribeOn(Schedulers.io());
  }

  public Observable<Post> createLivePost(String title) {
    return createLivePost(title, null, null);
  }

  /** A live post in the group given (none for null); its live stream says where to publish. */
  public Observable<Post> createLivePost(String title, String body, String groupId) {
    Map<String, Object> params = new HashMap<>();
    params.put("post_type", Post.LIVE);
    params.put("title", title);
    if (body != null) params.put("body", body);
    if (groupId != null) params.put("group_id", groupId);
    return postsApi.create(params).subscribeOn(Schedulers.io())
        .doOnNext(post -> Post.stream.accept(new Action<>(Action.Key.CREATE, post)));
  }

  public Observable<Post> stopLivePost(String id) {
    return postsApi.stopLive(id).subscribeOn(Schedulers.io())
        .doOnNext(post -> Post.stream.accept(new Action<>(Action.Key.UPDATE, post)));
  }
}
