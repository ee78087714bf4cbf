package com.pelbetra.base.models;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.pelbetra.base.R;

import lombok.Getter;
import lombok.Setter;

import org.parceler.Parcel;

/**
 * One media item of a post. Attachments sort by position.
 */
@Parcel
public class Attachment implements Comparable<Attachment> {
  @Getter public int position;
  @Getter @Setter public MediaAsset attachment;
  @Getter @Setter public String attachmentContentType;
  /** "widthxheight", e.g. "640x480". */
  @Getter public String attachmentDimensions;

  /**
   * What is shown while the media loads: the media filler colour.
   */
  public Drawable getPreview(Context context) {
    return new ColorDrawable(ContextCompat.getColor(context, R.color.background_media_filler));
  }

  @Override
  public int compareTo(Attachment other) {
    return Integer.compare(position, other.position);
  }
}
