package com.pelbetra.base.services;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelbetra.base.client.Preferences;
import com.pelbetra.base.models.PermissionSet;
import com.pelbetra.base.module.NetworkModule;
import com.pelbetra.base.utils.HRN;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/** Whether the user holds a permission on a resource, from the sets last loaded (none: no). */
public class PermissionsService {
  private static final String KEY = "permission_sets";

  private final PermissionSetsService permissionSetsService;
  private final Preferences preferences;
  private final Gson gson = NetworkModule.gson();

  public PermissionsService(PermissionSetsService permissionSetsService, Preferences preferences) {
    this.permissionSetsService = permissionSetsService;
    this.preferences = preferences;
  }

  public Observable<List<PermissionSet>> load() {
    return permissionSetsService.getPermissionSets()
        .doOnNext(sets -> preferences.putString(KEY, gson.toJson(sets)));
  }

  /** A set applies to its own resource and to everything under it (its HRN is a prefix). */
  public boolean canAccess(String permission, HRN hrn) {
    if (hrn == null) return false;
    String resource = hrn.toString();
    for (PermissionSet set : getPermissionSets()) {
      if (set.hrn != null && resource.startsWith(set.hrn)
          && set.permissions != null && set.permissions.contains(permission)) {
        return true;
      }
    }
    return false;
  }

  private List<PermissionSet> getPermissionSets() {
    String json = preferences.getString(KEY);
    if (json == null) return new ArrayList<>();
    return gson.fromJson(json, new TypeToken<List<PermissionSet>>() { }.getType());
  }
}
