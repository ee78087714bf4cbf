/*
 * Fetches the signed-in user's permission sets on the IO scheduler. The Observable does nothing
 * until it is subscribed, and this class keeps no copy of the result.
 */
package com.pelbetra.base.services;

import com.pelbetra.base.models.PermissionSet;
import com.pelbetra.base.network.apis.PermissionSetsApi;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

/**
 * The signed-in user's permission sets: which permissions hold on which resource (an HRN).
 */
public class PermissionSetsService {
  private final PermissionSetsApi permissionSetsApi;

  @Inject
  public PermissionSetsService(PermissionSetsApi permissionSetsApi) {
    this.permissionSetsApi = permissionSetsApi;
  }

  public Observable<List<PermissionSet>> getPermissionSets() {
    return permissionSetsApi.permissionSets().subscribeOn(Schedulers.io());
  }
}
