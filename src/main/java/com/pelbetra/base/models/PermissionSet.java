package com.pelbetra.base.models;

import java.util.List;

import lombok.Getter;

/**
 * The permissions (e.g. "access_paid") the signed-in user holds on a resource and all under it.
 */
public class PermissionSet {
  @Getter public String hrn;
  @Getter public List<String> permissions;
}
