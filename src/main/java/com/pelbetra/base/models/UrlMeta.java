package com.pelbetra.base.models;

import lombok.Getter;

/**
 * A link found in a post.
 */
public class UrlMeta {
  @Getter public String url;
  @Getter public String title;
  @Getter public boolean featured;
}
