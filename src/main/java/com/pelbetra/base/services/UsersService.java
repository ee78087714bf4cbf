/*
 * Runs user API calls on the IO scheduler. The calls that return the signed-in user pass it to
 * keep, so currentUser follows the last one fetched or updated. getCurrentUserBlocking returns
 * that user, or fetches it and waits.
 */
package com.pelbetra.base.services;

import com.pelbetra.base.models.AccessToken;
import com.pelbetra.base.models.User;
import com.pelbetra.base.network.apis.UsersApi;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The signed-in user and user search. The last user fetched is kept for the blocking reads.
 */
@Singleton
public class UsersService {
  private final UsersApi usersApi;
  /**
   * volatile so a user written by keep on an IO thread is seen by threads calling
   * getCurrentUserBlocking.
   */
  private volatile User currentUser;

  @Inject
  public UsersService(UsersApi usersApi) {
    this.usersApi = usersApi;
  }

  public Observable<User> getMe() {
    return usersApi.me().subscribeOn(Schedulers.io()).doOnNext(this::keep);
  }

  /**
   * Uses an explicit token, for a user whose token may not be stored yet.
   */
  public Flowable<User> getMeAuth(AccessToken token) {
    return usersApi.me(TokenService.bearer(token)).subscribeOn(Schedulers.io()).doOnNext(this::keep);
  }

  public Observable<Map<String, Object>> resetPassword(String email) {
    return usersApi.resetPassword(Collections.singletonMap("email", email)).subscribeOn(Schedulers.io());
  }

  public Observable<User> updateUser(Map<String, Object> params) {
    return usersApi.update(params).subscribeOn(Schedulers.io()).doOnNext(this::keep);
  }

  public Observable<Map<String, Object>> exportData() {
    return usersApi.exportData().subscribeOn(Schedulers.io());
  }

  public Observable<List<User>> search(String query) {
    return usersApi.search(query).subscribeOn(Schedulers.io());
  }

  public User getCurrentUserBlocking() {
    // Read once into a local, so the null check and the return use the same value.
    User user = currentUser;
    // Blocks the caller; the fetch also stores the user through keep.
    return user != null ? user : getMe().blockingFirst();
  }

  private void keep(User user) {
    currentUser = user;
  }
}
