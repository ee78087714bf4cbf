package com.pelbetra.base.models;

/**
 * A banner shown at the top of a feed.
 */
public class FeedBanner extends Model {
  public String title;
  public String body;
}
