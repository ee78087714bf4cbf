/*
 * Wraps AbilitiesApi so that the rules request is subscribed on the io scheduler. The list items
 * stay untyped Objects.
 */
package com.pelbetra.base.services;

import com.pelbetra.base.network.apis.AbilitiesApi;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

/**
 * The signed-in user's ability rules, which Ability parses.
 */
public class AbilitiesService {
  private final AbilitiesApi abilitiesApi;

  @Inject
  public AbilitiesService(AbilitiesApi abilitiesApi) {
    this.abilitiesApi = abilitiesApi;
  }

  public Observable<List<Object>> getAbilities() {
    // subscribeOn moves only the subscription and request off the caller's thread; callers choose
    // where results are observed.
    return abilitiesApi.abilities().subscribeOn(Schedulers.io());
  }
}
