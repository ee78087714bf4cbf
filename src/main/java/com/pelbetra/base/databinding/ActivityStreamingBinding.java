/*
 * Gives typed, non-null references to the eight child views and the root of the activity_streaming
 * layout. Both inflate methods end in bind, which can also be called directly on an already
 * inflated root. bind looks up each view once, in a fixed order, and either returns an instance
 * holding all of them or throws an exception naming the first ID not found. Instances hold only
 * final references into the one view tree returned by getRoot.
 */
package com.pelbetra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.pedro.rtplibrary.view.OpenGlView;
import com.pelbetra.base.R;

/**
 * The constructor is private, so instances exist only after bind has found every required view.
 */
public final class ActivityStreamingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView activityStreamingBadgeMuted;

  @NonNull
  public final AppCompatTextView activityStreamingBadgeStreaming;

  @NonNull
  public final RelativeLayout activityStreamingErrorContainer;

  @NonNull
  public final AppCompatTextView activityStreamingErrorText;

  @NonNull
  public final AppCompatImageView activityStreamingFlip;

  @NonNull
  public final AppCompatImageView activityStreamingMute;

  @NonNull
  public final AppCompatImageView activityStreamingStop;

  @NonNull
  public final OpenGlView activityStreamingSurfaceView;

  /**
   * Only assigns fields; bind has already ensured that none of the arguments is null.
   */
  private ActivityStreamingBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView activityStreamingBadgeMuted,
      @NonNull AppCompatTextView activityStreamingBadgeStreaming,
      @NonNull RelativeLayout activityStreamingErrorContainer,
      @NonNull AppCompatTextView activityStreamingErrorText,
      @NonNull AppCompatImageView activityStreamingFlip,
      @NonNull AppCompatImageView activityStreamingMute,
      @NonNull AppCompatImageView activityStreamingStop,
      @NonNull OpenGlView activityStreamingSurfaceView) {
    this.rootView = rootView;
    this.activityStreamingBadgeMuted = activityStreamingBadgeMuted;
    this.activityStreamingBadgeStreaming = activityStreamingBadgeStreaming;
    this.activityStreamingErrorContainer = activityStreamingErrorContainer;
    this.activityStreamingErrorText = activityStreamingErrorText;
    this.activityStreamingFlip = activityStreamingFlip;
    this.activityStreamingMute = activityStreamingMute;
    this.activityStreamingStop = activityStreamingStop;
    this.activityStreamingSurfaceView = activityStreamingSurfaceView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStreamingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStreamingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind receives the layout's own root rather than the parent,
    // while parent still supplies the matching layout params. Attaching is done by hand below and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_streaming, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStreamingBinding bind(@NonNull View rootView) {
    // Kept outside the block so that it still holds the failing lookup's ID after a break.
    int id;
    // Stops at the first null result in this order. For example, if only activity_streaming_mute
    // is missing, the first five lookups succeed, id is left as R.id.activity_streaming_mute, and
    // the stop and surface view lookups are skipped.
    missingId: {
      id = R.id.activity_streaming_badge_muted;
      AppCompatTextView activityStreamingBadgeMuted = rootView.findViewById(id);
      if (activityStreamingBadgeMuted == null) {
        break missingId;
      }

      id = R.id.activity_streaming_badge_streaming;
      AppCompatTextView activityStreamingBadgeStreaming = rootView.findViewById(id);
      if (activityStreamingBadgeStreaming == null) {
        break missingId;
      }

      id = R.id.activity_streaming_error_container;
      RelativeLayout activityStreamingErrorContainer = rootView.findViewById(id);
      if (activityStreamingErrorContainer == null) {
        break missingId;
      }

      id = R.id.activity_streaming_error_text;
      AppCompatTextView activityStreamingErrorText = rootView.findViewById(id);
      if (activityStreamingErrorText == null) {
        break missingId;
      }

      id = R.id.activity_streaming_flip;
      AppCompatImageView activityStreamingFlip = rootView.findViewById(id);
      if (activityStreamingFlip == null) {
        break missingId;
      }

      id = R.id.activity_streaming_mute;
      AppCompatImageView activityStreamingMute = rootView.findViewById(id);
      if (activityStreamingMute == null) {
        break missingId;
      }

      id = R.id.activity_streaming_stop;
      AppCompatImageView activityStreamingStop = rootView.findViewById(id);
      if (activityStreamingStop == null) {
        break missingId;
      }

      id = R.id.activity_streaming_surface_view;
      OpenGlView activityStreamingSurfaceView = rootView.findViewById(id);
      if (activityStreamingSurfaceView == null) {
        break missingId;
      }

      // Reached only after all eight lookups returned non-null. The cast needs the root to be a
      // RelativeLayout, otherwise it throws ClassCastException.
      return new ActivityStreamingBinding((RelativeLayout) rootView, activityStreamingBadgeMuted,
          activityStreamingBadgeStreaming, activityStreamingErrorContainer, activityStreamingErrorText,
          activityStreamingFlip, activityStreamingMute, activityStreamingStop, activityStreamingSurfaceView);
    }
    // getResourceName turns the numeric ID into its full resource name for the message, and it
    // throws Resources.NotFoundException for an ID the resources do not contain.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces at bind time, so the activity never works with a partly bound layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
