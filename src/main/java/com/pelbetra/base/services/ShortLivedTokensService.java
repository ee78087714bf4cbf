package com.pelbetra.base.services;

import com.pelbetra.base.models.ShortLivedToken;
import com.pelbetra.base.network.apis.ShortLivedTokensApi;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

/**
 * A one-off token that signs the user in on a web page the app opens.
 */
public class ShortLivedTokensService {
  private final ShortLivedTokensApi shortLivedTokensApi;

  @Inject
  public ShortLivedTokensService(ShortLivedTokensApi shortLivedTokensApi) {
    this.shortLivedTokensApi = shortLivedTokensApi;
  }

  public Observable<ShortLivedToken> getToken() {
    return shortLivedTokensApi.create().subscribeOn(Schedulers.io());
  }
}
