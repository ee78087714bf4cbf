package com.pelbetra.base.utils;

import java.util.Collection;
import java.util.List;

public class ListUtils {
  public static boolean notEmpty(Collection<?> collection) {
    return collection != null && !collection.isEmpty();
  }

  /**
   * The first item, or null for a null or empty list.
   */
  public static <T> T first(List<T> list) {
    return notEmpty(list) ? list.get(0) : null;
  }

  private ListUtils() {
  }
}
