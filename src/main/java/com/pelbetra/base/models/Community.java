package com.pelbetra.base.models;

import android.graphics.Color;

import lombok.Getter;

public class Community extends Model {
  @Getter public String name;
  @Getter public String slug;
  /** "/"-separated ids of the parent communities, as on Post. */
  @Getter public String ancestry;
  /** Hex colour, e.g. "#FF8800". */
  public String accentColor;
  /** The community's web address, e.g. "https://example.com". */
  @Getter public String url;

  public int getAccentColor() {
    return accentColor == null ? Color.BLACK : Color.parseColor(accentColor);
  }

  /**
   * The address of a path on the community's site, e.g. "settings/export" gives
   * "https://example.com/settings/export".
   */
  public String getRoute(String route) {
    String base = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    return base + "/" + (route.startsWith("/") ? route.substring(1) : route);
  }
}
