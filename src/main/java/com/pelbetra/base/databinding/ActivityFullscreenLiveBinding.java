/*
 * Holds typed references to the views of the activity_fullscreen_live layout. inflate builds the
 * layout and passes its root to bind, which looks up each required view by id and throws
 * NullPointerException naming the first one it cannot find. After that, the public fields and
 * getRoot give the activity direct access without repeated lookups.
 */
package com.pelbetra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.PlayerView;
import com.pelbetra.base.R;
import com.pelbetra.base.views.LiveBadgeView;
import com.pelbetra.base.views.LiveTransmuxingView;

public final class ActivityFullscreenLiveBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LiveBadgeView activityFullscreenLiveBadge;

  @NonNull
  public final LiveTransmuxingView activityFullscreenLiveProcessing;

  /**
   * Same object as rootView, because bind casts the root itself rather than searching for it.
   */
  @NonNull
  public final RelativeLayout activityFullscreenLiveRootView;

  @NonNull
  public final AppCompatImageView activityFullscreenLiveSponsor;

  @NonNull
  public final PlayerView activityFullscreenLiveVideoView;

  private ActivityFullscreenLiveBinding(@NonNull RelativeLayout rootView,
      @NonNull LiveBadgeView activityFullscreenLiveBadge,
      @NonNull LiveTransmuxingView activityFullscreenLiveProcessing,
      @NonNull RelativeLayout activityFullscreenLiveRootView,
      @NonNull AppCompatImageView activityFullscreenLiveSponsor,
      @NonNull PlayerView activityFullscreenLiveVideoView) {
    this.rootView = rootView;
    this.activityFullscreenLiveBadge = activityFullscreenLiveBadge;
    this.activityFullscreenLiveProcessing = activityFullscreenLiveProcessing;
    this.activityFullscreenLiveRootView = activityFullscreenLiveRootView;
    this.activityFullscreenLiveSponsor = activityFullscreenLiveSponsor;
    this.activityFullscreenLiveVideoView = activityFullscreenLiveVideoView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFullscreenLiveBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes from XML are not turned into layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFullscreenLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, because inflate with true would return
    // the parent instead of the layout root that bind needs. The parent still supplies layout
    // params.
    View root = inflater.inflate(R.layout.activity_fullscreen_live, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, or this line throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFullscreenLiveBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that failed to resolve.
    int id;
    // Each lookup assigns id before calling findViewById, so a break jumps to the throw below with
    // the id of the first view missing, in the order checked here.
    missingId: {
      id = R.id.activity_fullscreen_live_badge;
      // findViewById is generic, so a view with this id but of another class fails with
      // ClassCastException at this assignment.
      LiveBadgeView activityFullscreenLiveBadge = rootView.findViewById(id);
      if (activityFullscreenLiveBadge == null) {
        break missingId;
      }

      id = R.id.activity_fullscreen_live_processing;
      LiveTransmuxingView activityFullscreenLiveProcessing = rootView.findViewById(id);
      if (activityFullscreenLiveProcessing == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails here with ClassCastException rather than the
      // missing-view exception.
      RelativeLayout activityFullscreenLiveRootView = (RelativeLayout) rootView;

      id = R.id.activity_fullscreen_live_sponsor;
      AppCompatImageView activityFullscreenLiveSponsor = rootView.findViewById(id);
      if (activityFullscreenLiveSponsor == null) {
        break missingId;
      }

      id = R.id.activity_fullscreen_live_video_view;
      PlayerView activityFullscreenLiveVideoView = rootView.findViewById(id);
      if (activityFullscreenLiveVideoView == null) {
        break missingId;
      }

      return new ActivityFullscreenLiveBinding((RelativeLayout) rootView,
          activityFullscreenLiveBadge, activityFullscreenLiveProcessing,
          activityFullscreenLiveRootView, activityFullscreenLiveSponsor,
          activityFullscreenLiveVideoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
