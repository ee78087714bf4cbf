/*
 * Retrofit endpoint that fetches every permission set as one Observable list.
 */
package com.pelbetra.base.network.apis;

import com.pelbetra.base.models.PermissionSet;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;

public interface PermissionSetsApi {
  @GET("permission_sets")
  Observable<List<PermissionSet>> permissionSets();
}
