package com.pelbetra.base.utils;

/**
 * A resource name, e.g. "hrn:posts:42": ":"-separated, each part under the one before it.
 */
public class HRN {
  private final String value;

  private HRN(String value) {
    this.value = value;
  }

  /**
   * Null for a null or empty text.
   */
  public static HRN fromString(String hrn) {
    return hrn == null || hrn.isEmpty() ? null : new HRN(hrn);
  }

  @Override
  public String toString() {
    return value;
  }
}
