package com.pelbetra.base.utils;

import java.util.Arrays;
import java.util.List;

/**
 * A resource name: ":"-separated parts, e.g. "hrn:posts:42".
 */
public class HRN {
  private static final String SEPARATOR = ":";

  private final List<String> parts;

  private HRN(List<String> parts) {
    this.parts = parts;
  }

  /**
   * Null for a null or empty text.
   */
  public static HRN fromString(String hrn) {
    if (hrn == null || hrn.isEmpty()) {
      return null;
    }
    return new HRN(Arrays.asList(hrn.split(SEPARATOR, -1)));
  }

  @Override
  public String toString() {
    return android.text.TextUtils.join(SEPARATOR, parts);
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof HRN && ((HRN) obj).parts.equals(parts);
  }

  @Override
  public int hashCode() {
    return parts.hashCode();
  }
}
