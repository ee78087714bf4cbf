/*
 * Binds the activity_live_consumer layout to typed fields for the live viewer screen. The inflate
 * overloads build the layout and hand its root to bind, which resolves all fourteen required child
 * views by id. bind throws NullPointerException naming the first missing view, and otherwise
 * passes the views with the root to the private constructor. Callers then read the views through
 * the public final fields and getRoot.
 */
package com.pelbetra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.PlayerView;
import com.pelbetra.base.R;
import com.pelbetra.base.views.KeyboardRelativeLayout;
import com.pelbetra.base.views.LiveBlurView;
import com.pelbetra.base.views.LiveChatView;
import com.pelbetra.base.views.LiveDialogView;
import com.pelbetra.base.views.LivePillView;

/**
 * Each field is non-null after construction, because bind refuses to build a binding when any view
 * is missing.
 */
public final class ActivityLiveConsumerBinding implements ViewBinding {
  /**
   * Typed as KeyboardRelativeLayout so getRoot returns that subclass without a cast; bind casts
   * the root to it.
   */
  @NonNull
  private final KeyboardRelativeLayout rootView;

  @NonNull
  public final LiveBlurView blurView;

  @NonNull
  public final AppCompatImageButton btnClose;

  @NonNull
  public final LiveChatView chatView;

  @NonNull
  public final LinearLayout ctnrControls;

  @NonNull
  public final RelativeLayout ctnrMetadata;

  @NonNull
  public final LiveDialogView dialogView;

  @NonNull
  public final AppCompatImageView imgSponsored;

  @NonNull
  public final AppCompatTextView metadataMore;

  @NonNull
  public final AppCompatTextView metadataTitle;

  @NonNull
  public final AppCompatTextView metadataViewers;

  @NonNull
  public final FrameLayout overlay;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final LivePillView viewLivePill;

  /**
   * Private, so instances come only from bind, which guarantees every argument was found and is
   * non-null.
   */
  private ActivityLiveConsumerBinding(@NonNull KeyboardRelativeLayout rootView,
      @NonNull LiveBlurView blurView, @NonNull AppCompatImageButton btnClose,
      @NonNull LiveChatView chatView, @NonNull LinearLayout ctnrControls,
      @NonNull RelativeLayout ctnrMetadata, @NonNull LiveDialogView dialogView,
      @NonNull AppCompatImageView imgSponsored, @NonNull AppCompatTextView metadataMore,
      @NonNull AppCompatTextView metadataTitle, @NonNull AppCompatTextView metadataViewers,
      @NonNull FrameLayout overlay, @NonNull PlayerView playerView, @NonNull ScrollView scrollView,
      @NonNull LivePillView viewLivePill) {
    this.rootView = rootView;
    this.blurView = blurView;
    this.btnClose = btnClose;
    this.chatView = chatView;
    this.ctnrControls = ctnrControls;
    this.ctnrMetadata = ctnrMetadata;
    this.dialogView = dialogView;
    this.imgSponsored = imgSponsored;
    this.metadataMore = metadataMore;
    this.metadataTitle = metadataTitle;
    this.metadataViewers = metadataViewers;
    this.overlay = overlay;
    this.playerView = playerView;
    this.scrollView = scrollView;
    this.viewLivePill = viewLivePill;
  }

  @Override
  @NonNull
  public KeyboardRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLiveConsumerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout_ attributes from XML yield no layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLiveConsumerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root for bind. Attaching is done
    // by hand below, and with attachToParent true a null parent throws there.
    View root = inflater.inflate(R.layout.activity_live_consumer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLiveConsumerBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that failed to resolve.
    int id;
    // Lookups run in alphabetical order of id, and each sets id first. When several views are
    // missing, the exception names the alphabetically first one.
    missingId: {
      id = R.id.blur_view;
      // The generic findViewById casts to the declared field type, so a view under this id but of
      // another class throws ClassCastException instead of being reported as missing.
      LiveBlurView blurView = rootView.findViewById(id);
      if (blurView == null) {
        break missingId;
      }

      id = R.id.btn_close;
      AppCompatImageButton btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.chat_view;
      // findViewById searches the root and all its descendants. If two views share an id, the
      // first one found in the tree is bound.
      LiveChatView chatView = rootView.findViewById(id);
      if (chatView == null) {
        break missingId;
      }

      id = R.id.ctnr_controls;
      LinearLayout ctnrControls = rootView.findViewById(id);
      if (ctnrControls == null) {
        break missingId;
      }

      id = R.id.ctnr_metadata;
      RelativeLayout ctnrMetadata = rootView.findViewById(id);
      if (ctnrMetadata == null) {
        break missingId;
      }

      id = R.id.dialog_view;
      LiveDialogView dialogView = rootView.findViewById(id);
      if (dialogView == null) {
        break missingId;
      }

      id = R.id.img_sponsored;
      AppCompatImageView imgSponsored = rootView.findViewById(id);
      if (imgSponsored == null) {
        break missingId;
      }

      id = R.id.metadata_more;
      AppCompatTextView metadataMore = rootView.findViewById(id);
      if (metadataMore == null) {
        break missingId;
      }

      id = R.id.metadata_title;
      AppCompatTextView metadataTitle = rootView.findViewById(id);
      if (metadataTitle == null) {
        break missingId;
      }

      id = R.id.metadata_viewers;
      AppCompatTextView metadataViewers = rootView.findViewById(id);
      if (metadataViewers == null) {
        break missingId;
      }

      id = R.id.overlay;
      FrameLayout overlay = rootView.findViewById(id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.player_view;
      PlayerView playerView = rootView.findViewById(id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.view_live_pill;
      LivePillView viewLivePill = rootView.findViewById(id);
      if (viewLivePill == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup succeeds, so a root of the wrong class
      // surfaces as ClassCastException only once all fourteen views were found.
      return new ActivityLiveConsumerBinding((KeyboardRelativeLayout) rootView, blurView, btnClose,
          chatView, ctnrControls, ctnrMetadata, dialogView, imgSponsored, metadataMore,
          metadataTitle, metadataViewers, overlay, playerView, scrollView, viewLivePill);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
