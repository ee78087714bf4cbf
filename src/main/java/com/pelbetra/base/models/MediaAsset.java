package com.pelbetra.base.models;

import lombok.Getter;

import org.parceler.Parcel;

/**
 * The addresses of one media file. A @Parcel, since Attachment carries it through intents.
 */
@Parcel
public class MediaAsset {
  @Getter public String thumbnail;
  @Getter public String standardResolution;
}
